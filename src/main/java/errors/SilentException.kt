package errors

/** A failure the user is shown but that is not worth reporting. */
class SilentException(message: String) : Exception(message)
