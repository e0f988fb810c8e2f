package bankmodel

/** Asks a bank for the accounts of the lead's device and mobile. */
class IfscSearchRequest(
    val yppReferenceNumber: String,
    val deviceToken: String,
    val bankCode: String,
    val branchCode: String,
    val ipAddress: String
)
