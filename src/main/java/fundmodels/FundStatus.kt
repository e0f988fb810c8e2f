package fundmodels

/** A step of the lead's first funding: [status] "SUCCESS" once paid or skipped, [action] "SKIPP" when skipped. */
class FundStatus(val status: String, val action: String, val amount: String)
