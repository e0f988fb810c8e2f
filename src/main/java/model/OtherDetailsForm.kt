package model

/** The other details the lead typed into the other-details sheet. */
data class OtherDetailsForm(
    val firstName: String,
    val middleName: String,
    val lastName: String,
    val gender: String,
    val pinCode: String,
    val maritalStatus: String
)
