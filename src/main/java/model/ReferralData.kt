package model

/** Who referred the lead; an error message when the code is not a valid referral. */
class ReferralData(
    val referralCode: String = "",
    val referralName: String = "",
    val clientCode: String = "",
    val email: String = "",
    val contactNumber: String = "",
    val errorMessage: String = "",
    val isReferred: Boolean = false
)
