package network

/** The body of a refused call: the server's message. */
data class ErrorBody(val message: String?)
