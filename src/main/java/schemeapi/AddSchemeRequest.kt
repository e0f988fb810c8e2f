package schemeapi

/** The paid plan added to the lead's account, with the bank and DP details the server prepared. */
class AddSchemeRequest(
    val incomeSource: String,
    val pan: String,
    val bankAcNo: String,
    val bankName: String,
    val ifscCode: String,
    val bankMicr: String,
    val bankAddress: String,
    val tariff: String,
    val deliveryExemptionType: String,
    val deliveryExemptionDate: String,
    val offlineBrokerage: String,
    val cashBroBit: String,
    val sidraIdNumber: String,
    val locationCode: String,
    val countryCode: String,
    val countryId: String,
    val lellCode: String,
    val authCodeDp: String,
    val dpName: String,
    val depositoryCode1: String
)
