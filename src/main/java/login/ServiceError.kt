package login

/** A failure the server reports in its answer: an error code and the text for the user. */
data class ServiceError(val code: String, val message: String)
