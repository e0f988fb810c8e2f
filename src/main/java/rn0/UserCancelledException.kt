package rn0

/** The user cancelled the fingerprint check. */
class UserCancelledException(message: String) : Exception(message)
