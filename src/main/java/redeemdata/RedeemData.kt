package redeemdata

import scheme.SwpFormData

/** The redeem form of a fund held: the scheme, the units held and free, and the other details. */
data class RedeemData(val scheme: SwpFormData, val redeemInfo: RedeemInfo, val rmOtherDetails: OtherDetailsData)
