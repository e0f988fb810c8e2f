package rn0

import java.io.IOException

/** A call that could not reach the server (no connection, timeout). */
class NetworkException(cause: Throwable) : IOException(cause)
