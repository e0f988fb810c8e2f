package redeemdata

/** The units of a scheme held ([openUnits]), those free to redeem, and the least a redemption takes. */
data class RedeemInfo(val schemeCode: String, val openUnits: Double, val availableUnits: Double, val minRedemption: Double)
