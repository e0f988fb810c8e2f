package redeemdata

/** A redemption's other details: the account paid out to ([allTabDetails]) and the RM codes to pick from. */
data class OtherDetailsData(val allTabDetails: TabDetails, val postTabsRMCodes: List<String>)
