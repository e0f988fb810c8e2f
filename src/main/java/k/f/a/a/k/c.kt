package k.f.a.a.k

import android.content.Context
import java.io.File
import k.f.a.a.j_2

/** The push-amplify fallback's helpers: its manifest settings, its log and its pending messages. */
object c {

    /** The application meta-data [key] from the manifest. */
    @JvmStatic
    fun c(context: Context, key: String): String? = j_2.Y(context, key)

    @JvmStatic
    fun h(context: Context, tag: String, message: String) = j_2.G0(context, tag, message)

    @JvmStatic
    fun i(context: Context, tag: String, message: String, e: Throwable) = j_2.H0(context, tag, message, e)

    /** Whether fetched push messages wait to be handed on (see [a.h]). */
    @JvmStatic
    fun f(context: Context): Boolean = pending(context).let { it.exists() && it.length() > 0 }

    /** The file the fallback's fetched messages wait in: a JSON array of message objects. */
    internal fun pending(context: Context) = File(context.filesDir, "pushamplify/pending.json")
}
