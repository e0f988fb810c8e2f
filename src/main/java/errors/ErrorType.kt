package errors

/** What went wrong with a call: the server said no, the network failed, or something else. */
enum class ErrorType {
    SERVICE_ERROR,
    NETWORK_ERROR,
    UNKNOWN_ERROR,

    /** The server turned down what the user entered. */
    VALIDATION_ERROR
}
