/*
 * Checks the util_plugin saveImage method. Given a byte array, it writes a file in the public
 * Pictures directory, hands that path to the media scanner and answers with the path. Any other
 * argument type is rejected before anything is written.
 */
package plugin

import android.os.Environment
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaScannerConnection
import testutil.Dart
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UtilPluginTest {
    private val dart = Dart()

    @After
    fun tearDown() = dart.finish()

    @Test
    fun saveImageWritesPictureScansItAndAnswersPath() {
        val bytes = byteArrayOf(1, 2, 3)
        val path = dart.call("util_plugin", "saveImage", bytes).value as String
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File(path).parentFile)
        assertArrayEquals(bytes, File(path).readBytes())
        // There must be exactly one scan request, and it must be for the saved file.
        assertEquals(setOf(path), ShadowMediaScannerConnection.getSavedPaths())
    }

    @Test
    fun saveImageRefusesAnythingButBytesAndWritesNothing() {
        assertEquals("INVALID_ARGUMENT", dart.call("util_plugin", "saveImage", "abc").errorCode)
        // The directory may not exist at all, so a null listing counts as empty.
        assertTrue(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().isNullOrEmpty())
    }
}
