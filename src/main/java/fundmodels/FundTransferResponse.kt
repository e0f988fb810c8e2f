package fundmodels

/** The funding step's state: the suggested amounts, the brokerage plans by slab, and what was done so far (none: null). */
class FundTransferResponse(val chips: List<FundChip>, val schemeDetails: List<SchemeDetail>?, val statusList: List<FundStatus>?)
