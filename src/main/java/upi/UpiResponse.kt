package upi

/** A UPI app's answer to a pay intent, with the pay mode and segment of the payment. */
data class UpiResponse(
    val txnId: String?,
    val responseCode: String?,
    val approvalRefNo: String?,
    val status: String?,
    val txnRef: String?,
    val paymode: String,
    val segment: String
)
