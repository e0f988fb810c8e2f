package domain

/** Whether an email was verified: status "1" yes, "0" no, with the server's message. */
class EmailVerifyResponse(val status: String, val message: String)
