package rn0

/** A failure the user caused and is told about, which is not worth reporting. */
class ExpectedException(message: String) : Exception(message)
