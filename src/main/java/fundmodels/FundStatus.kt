package fundmodels

/**
 * A step of the lead's first funding: [status] "SUCCESS" once paid or skipped, [action] "SKIPP" when
 * skipped; [nextPage] and [prevPage] are the steps after and before funding.
 */
class FundStatus(val status: String, val action: String, val amount: String, val nextPage: String?, val prevPage: String?)
