package upi

/** Whether the server knows a UPI id: "true" or "false". */
data class BillVerify(val verified: String) {

    val result: String get() = verified
}
