package nomineecore

/**
 * One nominee as the nominee step sends it, in the server's field order: the nominee's own
 * details, the address unless [sameAsApplicantAddress], and a guardian's details (a minor
 * nominee's, which this step leaves blank). [sequenceNumber] is the nominee's 1-based position.
 */
class NomineeItem(
    val applicantNumber: String,
    val lastName: String,
    val relationship: String,
    val city: String,
    val sameAsApplicantAddress: Boolean,
    val dateOfBirth: String,
    val guardianFirstName: String,
    val guardianLastName: String,
    val isMinor: String,
    val guardianMiddleName: String,
    val middleName: String,
    val otherRelationship: String,
    val guardianRelationship: String,
    val guardianSameAddress: String,
    val guardianAddressOne: String,
    val guardianAddressTwo: String,
    val addressThree: String,
    val addressTwo: String,
    val guardianAddressThree: String,
    val emailId: String,
    val guardianEmailId: String,
    val guardianMobileNumber: String,
    val guardianPanNumber: String,
    val country: String,
    val guardianCountry: String,
    val percentage: String,
    val guardianDateOfBirth: String,
    val firstName: String,
    val sequenceNumber: String,
    val guardianCity: String,
    val guardianState: String,
    val guardianPincode: String,
    val guardianGender: String,
    val nomineeId: String,
    val idProofType: String,
    val pincode: String,
    val idProofNumber: String,
    val state: String,
    val mobileNumber: String,
    val panNumber: String,
    val gender: String,
    val addressOne: String,
    val remarks: String,
    val status: String
)
