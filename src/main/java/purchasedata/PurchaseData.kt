package purchasedata

import rm.RmDetails
import scheme.SwpFormData

/**
 * The lumpsum form of a scheme: the scheme ([formData]), the customer's ledger funds, amounts to add
 * by chips, a payment mode the account must use (empty when any), an amount to start with, the paying
 * account, the RM codes and the first RM's details.
 */
data class PurchaseData(
    val formData: SwpFormData?,
    val disableSpinner: Boolean,
    val availableFunds: Double,
    val chipAmounts: List<Int>,
    val paymentMode: String,
    val investmentAmount: String?,
    val otherDetails: BeneficiaryDetails,
    val otherDetailsList: List<String>,
    val rmDetails: RmDetails
)
