package otherdetailsmodel

/** The other details of a transaction: the paying account, the RM codes to pick from and the detail rows. */
data class OtherDetails(val beneficiaryAccountNo: String, val rmCodes: List<String>, val items: List<OtherDetailsItem>)
