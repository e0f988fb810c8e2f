package amclist

import amc.AmcItem

/** The offline redemption's start data: the AMCs one may redeem from, the RM codes offered and the distributor's details. */
data class AmcListResponse(val amcs: List<AmcItem>, val schemeOptions: List<String>, val details: Details) {

    /** The distributor's ARN. */
    data class Details(val arn: String)
}
