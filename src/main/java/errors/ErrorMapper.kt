package errors

import com.calrirex.app.core.exception.ServiceFailureException
import com.calrirex.mobile.R
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/** Turns a failed call's throwable into the error the user is shown. */
object ErrorMapper {

    fun toAppError(e: Throwable): AppError = when (e) {
        is ServiceFailureException -> AppError(R.string.error_generic, e.errorMessage)
        is ValidationError -> AppError(e.messageId)
        is SocketTimeoutException -> AppError(R.string.error_timeout)
        is UnknownHostException -> AppError(R.string.error_no_connection)
        is HttpException -> AppError(R.string.error_server)
        is IOException -> AppError(R.string.error_no_connection)
        else -> AppError(R.string.error_generic)
    }

    /** The error the user is told for [e], under the name the option overview calls. */
    fun fromThrowable(e: Throwable): AppError = toAppError(e)

    /** The error of a failed account-opening call: the server's message, else its kind. */
    fun map(e: Throwable): ApiError = when (e) {
        is network.ApiException -> ApiError(e.response.message, ErrorType.SERVICE_ERROR)
        is ServiceFailureException -> ApiError(e.errorMessage, ErrorType.SERVICE_ERROR)
        is HttpException -> ApiError(null, ErrorType.SERVICE_ERROR)
        is IOException -> ApiError(null, ErrorType.NETWORK_ERROR)
        else -> ApiError(null, ErrorType.UNKNOWN_ERROR)
    }
}
