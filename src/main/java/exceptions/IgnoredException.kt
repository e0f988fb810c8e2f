package exceptions

/** A failure shown to the user that is not worth reporting. */
class IgnoredException(message: String) : Exception(message)
