package bankmodel

/** Whether the account's bank confirmed the holder, with the server's words. */
class BankVerifyResponse(val isVerified: Boolean, val message: String)
