/*
 * Checks the app's file provider through the real content resolver. Files under filesDir and
 * cacheDir are reached through the files and cache path segments. The MIME type comes from the
 * file extension, and a query returns the name and size.
 */
package com.android.omsdriver.provider

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DriverFileProviderTest {
    @Test
    fun servesAppFilesByContentUri() {
        val app = RuntimeEnvironment.getApplication()
        File(app.filesDir, "docs/a.txt").apply { parentFile!!.mkdirs() }.writeText("hello")
        File(app.cacheDir, "b.png").writeBytes(byteArrayOf(9))
        val files = Uri.parse("content://com.android.omsdriver.fileprovider/files/docs/a.txt")
        val cache = Uri.parse("content://com.android.omsdriver.fileprovider/cache/b.png")
        val resolver = app.contentResolver
        assertEquals("hello", resolver.openInputStream(files)!!.use { it.reader().readText() })
        assertEquals(listOf("text/plain", "image/png"), listOf(resolver.getType(files), resolver.getType(cache)))
        resolver.query(cache, null, null, null, null)!!.use {
            it.moveToFirst()
            // The query's first two columns are the display name and the size in bytes, and b.png
            // holds one byte.
            assertEquals("b.png" to 1L, it.getString(0) to it.getLong(1))
        }
        File(app.filesDir.parentFile, "shared_prefs/x.xml").apply { parentFile!!.mkdirs() }.writeText("secret")
        // A .. segment that climbs out of filesDir must be refused with a SecurityException
        // instead of opening the file.
        val outside = Uri.parse("content://com.android.omsdriver.fileprovider/files/../shared_prefs/x.xml")
        assertThrows(SecurityException::class.java) { resolver.openInputStream(outside) }
    }
}
