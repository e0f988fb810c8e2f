package redeempage

import rm.RmDetails

/** A redemption to change: its units, its RM, and whether its units are already among the free ones. */
data class RedeemFormData(val units: Double, val rmDetails: RmDetails, val unitsIncludedInAvailable: Boolean)
