package n40

import errors.AppError

/** The overview could not be worked out; [error] is what the user is told. */
data class ErrorEvent(val error: AppError)
