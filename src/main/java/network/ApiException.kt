package network

/** A call the server refused, with the body it answered. */
class ApiException(val body: ErrorBody) : Exception(body.message) {

    val response: ErrorBody get() = body
}
