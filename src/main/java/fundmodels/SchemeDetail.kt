package fundmodels

/** A brokerage plan: it applies from [slabAmount] (rupees) of first funds up, at [brokerage]. */
class SchemeDetail(val schemeId: String, val schemeName: String, val slabAmount: String?, val brokerage: String, var isSelected: Boolean = false)
