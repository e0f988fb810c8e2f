package nomineecore

/** A nominee on record, as the nominee forms show it; [sameAddressFlag] "1": the applicant's address. */
class NomineeDetails(
    val nomineeId: String?,
    val firstName: String?,
    val middleName: String?,
    val lastName: String?,
    val panNumber: String?,
    val mobileNumber: String?,
    val dateOfBirth: String?,
    val emailId: String?,
    val relationship: String?,
    val otherRelationship: String?,
    val percentage: String?,
    val gender: String?,
    val sameAddressFlag: String?,
    val addressOne: String?,
    val addressTwo: String?,
    val addressThree: String?,
    val pincode: String?
)
