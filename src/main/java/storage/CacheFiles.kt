/*
 * Returns a File in the app cache directory with a random UUID name; nothing is created on disk.
 */
package storage

import android.content.Context
import java.io.File
import java.util.UUID

object CacheFiles {
    fun newCacheFile(context: Context): File {
        val fileName = UUID.randomUUID().toString()
        return File(context.cacheDir, fileName)
    }
}
