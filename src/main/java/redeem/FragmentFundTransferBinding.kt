package redeem

import rm.RmDetails
import scheme.SwpFormData

/**
 * The offline redemption saved earlier that the page opens with: the AMC, the scheme's form, the
 * folio, the units and the RM. Without a saved scheme and RM the user fills in the form afresh.
 */
data class FragmentFundTransferBinding(
    val amcCode: String = "",
    val amcName: String = "",
    val schemeDetails: SwpFormData? = null,
    val units: Double = 0.0,
    val folioNumber: String = "",
    val rmDetails: RmDetails? = null
) {
    companion object {
        fun hasSavedDetails(data: FragmentFundTransferBinding) = data.schemeDetails != null && data.rmDetails != null
    }
}
