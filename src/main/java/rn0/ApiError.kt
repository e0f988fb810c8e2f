package rn0

import androidx.annotation.StringRes

/** A call that got no answer from the server; the user is told [error]'s message. */
class ApiError(val error: Error, cause: Throwable) : Exception(cause) {

    class Error(@StringRes val error: Int?)
}
