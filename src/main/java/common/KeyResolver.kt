package common

import android.content.Context

/** Turns a key name into the app-wide name it stands for, e.g. the action of the SDK's event broadcasts. */
object KeyResolver {
    @JvmStatic
    fun resolve(context: Context, key: String): String = context.packageName + "." + key
}
