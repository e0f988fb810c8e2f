package fm

/** The server's answer to a request for a new email OTP. */
class VerifyResult(val uniqueId: String)
