package errors

import android.content.Context
import com.calrirex.mobile.R

/** A failed call as the user is told it: the server's own message, else a message for its [type]. */
class ApiError(private val text: String?, val type: ErrorType) {

    fun message(): String? = text

    fun getMessage(context: Context): String = text?.takeIf { it.isNotEmpty() } ?: context.getString(
        when (type) {
            ErrorType.NETWORK_ERROR -> R.string.error_no_connection
            else -> R.string.error_generic
        }
    )
}
