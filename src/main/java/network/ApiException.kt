package network

/** The server answered a call with an error; [response] holds what it said. */
class ApiException(val response: ErrorResponse) : RuntimeException(response.message)
