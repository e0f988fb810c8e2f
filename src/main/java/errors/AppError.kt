package errors

import android.content.Context
import androidx.annotation.StringRes

/** An error as the user is told it: the server's own text, or a message from the app's strings. */
class AppError(@StringRes private val messageId: Int, private val text: String? = null) {

    fun getMessage(context: Context): String = text ?: context.getString(messageId)

    /** The server's own text, if it gave one. */
    fun message(): String? = text
}
