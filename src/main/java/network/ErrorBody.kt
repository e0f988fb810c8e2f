package network

/** The body of a refused call: the server's message, and the code of the field it refused where it names one. */
data class ErrorBody(val message: String?, val code: String? = null)
