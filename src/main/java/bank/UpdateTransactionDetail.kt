package bank

/** The lead's account details as the server prepared them for adding the paid plan (any field may be missing). */
class UpdateTransactionDetail(
    val pan: String?, val bankAcNo: String?, val bankName: String?, val ifscCode: String?, val bankMicr: String?,
    val bankAddress: String?, val tariff: String?, val deliveryExemptionType: String?, val deliveryExemptionDate: String?,
    val offlineBrokerage: String?, val cashBroBit: String?, val sidraIdNumber: String?, val locationCode: String?,
    val countryCode: String?, val countryId: String?, val lellCode: String?, val authCodeDp: String?, val dpName: String?
)
