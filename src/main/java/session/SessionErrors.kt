package session

import com.calrirex.app.core.exception.ServiceFailureException

/** Failures the server gives when a session can no longer be used. */
object SessionErrors {
    const val EXPIRED_CODE = "SESSION_EXPIRED"

    val expired = ServiceFailureException(EXPIRED_CODE, "Your session has expired. Please login again.")
}
