package pw

import fund.FundType

/** A scheme the returns calculator can work for: [id] is its scheme code. */
class MutualFundSearchItem(val id: String, val isin: String, val type: FundType, val name: String, val category: String)
