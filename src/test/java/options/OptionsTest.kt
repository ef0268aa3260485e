/*
 * Checks Options using two disk options built with Option.disk from Glide; each option's updater
 * feeds its key bytes and its value's text into the digest. The test covers the fallback to an
 * option's default, removal, an explicit null, copy equality and hash code. It also checks that
 * updateDiskCacheKey gives the same digest whatever order the options were put in.
 */
package options

import com.bumptech.glide.load.Option
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class OptionsTest {
    /**
     * The updater writes the key and then value.toString(), so size=3 adds the bytes of "size3".
     */
    private fun <T> option(key: String, default: T) = Option.disk(key, default) { keyBytes, value: T, digest ->
        digest.update(keyBytes)
        digest.update(value.toString().toByteArray())
    }
    private val size = option("size", 10)
    private val name = option("name", "none")

    private fun digest(options: Options) =
        MessageDigest.getInstance("SHA-256").also { options.updateDiskCacheKey(it) }.digest()

    @Test
    fun valuesDefaultsEqualityAndDigestOrder() {
        val options = Options()
        assertEquals(10, options.get(size))
        options.put(size, 3).put(name, "a")
        assertEquals(3 to "a", options.get(size) to options.get(name))
        options.remove(size)
        assertEquals(10, options.get(size))
        // An explicit null is stored and returned, while remove brings the default back.
        options.put(size, null)
        assertNull(options.get(size))

        val copy = Options().apply { putAll(options) }
        assertEquals(options, copy)
        assertEquals(options.hashCode(), copy.hashCode())
        // Equality compares the stored values, so a different size value makes the two unequal.
        assertFalse(copy == Options().put(size, 4))

        val nameFirst = Options().put(name, "a").put(size, 3)
        val sizeFirst = Options().put(size, 3).put(name, "a")
        assertEquals(nameFirst, sizeFirst)
        // The map orders its entries by the options' hash codes: "name" before "size".
        val expected = MessageDigest.getInstance("SHA-256").digest("namea".toByteArray() + "size3".toByteArray())
        assertArrayEquals(expected, digest(nameFirst))
        assertArrayEquals(expected, digest(sizeFirst))
    }
}
