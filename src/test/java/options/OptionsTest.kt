package options

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class OptionsTest {
    private val size = g_2("size", 10)
    private val name = g_2("name", "none")

    private fun digest(options: Options) = MessageDigest.getInstance("SHA-256").also { options.a(it) }.digest()

    @Test
    fun valuesDefaultsEqualityAndDigestOrder() {
        val options = Options()
        assertEquals(10, options.get(size))
        options.put(size, 3).put(name, "a")
        assertEquals(3 to "a", options.get(size) to options.get(name))
        options.remove(size)
        assertEquals(10, options.get(size))
        options.put(size, null)
        assertNull(options.get(size))

        val copy = Options().apply { putAll(options) }
        assertEquals(options, copy)
        assertEquals(options.hashCode(), copy.hashCode())
        assertFalse(copy == Options().put(size, 4))

        val nameFirst = Options().put(name, "a").put(size, 3)
        val sizeFirst = Options().put(size, 3).put(name, "a")
        assertEquals(nameFirst, sizeFirst)
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest("namea".toByteArray() + "size3".toByteArray()), digest(nameFirst))
        assertNotEquals(digest(nameFirst).toList(), digest(sizeFirst).toList())
    }
}
