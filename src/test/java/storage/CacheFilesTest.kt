/*
 * Checks that CacheFiles.newCacheFile returns a file directly inside the app's cache folder, with
 * a new name on each call, and does not create it on disk.
 */
package storage

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CacheFilesTest {
    @Test
    fun newCacheFileIsAFreshNameInTheCacheFolder() {
        val app = RuntimeEnvironment.getApplication()
        val first = CacheFiles.newCacheFile(app)
        val second = CacheFiles.newCacheFile(app)
        assertEquals(app.cacheDir, first.parentFile)
        assertNotEquals(first.name, second.name)
        assertFalse(first.exists())
    }
}
