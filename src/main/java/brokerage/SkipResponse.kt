package brokerage

/** The answer to skipping the first transfer: [status] "1" when skipped, then [nextPage]. */
class SkipResponse(val status: String, val message: String, val nextPage: String)
