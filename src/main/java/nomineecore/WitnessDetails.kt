package nomineecore

/** The witness to the nomination, as typed in the witness form. */
class WitnessDetails(
    val firstName: String,
    val addressOne: String,
    val addressThree: String,
    val panNumber: String,
    val addressTwo: String,
    val city: String,
    val middleName: String,
    val mobileNumber: String,
    val emailId: String,
    val state: String,
    val country: String,
    val lastName: String,
    val pincode: String
)
