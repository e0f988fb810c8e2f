package xj

import android.content.Context

/** Texts the app is configured with, named by key: its string resource of that name. */
object ClientConfig {

    fun getValue(context: Context, key: String): CharSequence? {
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        return if (id == 0) null else context.getText(id)
    }
}
