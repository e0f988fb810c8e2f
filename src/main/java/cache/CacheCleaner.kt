package cache

import android.content.Context
import javax.inject.Inject

/** Clears the answers the app keeps in its cache folder, so the next calls ask the server again. */
class CacheCleaner @Inject constructor(private val context: Context) {

    fun clear() {
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
