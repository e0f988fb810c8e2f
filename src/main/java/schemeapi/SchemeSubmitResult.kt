package schemeapi

/** The server's answer to a plan added to the account: [status] "1" when added, else why not. */
class SchemeSubmitResult(val status: String, val message: String)
