package model

/** The lead form as sent to register the lead: who, where, how the number was verified, the referral and the campaign. */
data class AnalyticsPayload(
    val clientCode: String,
    val city: String,
    val state: String,
    val mobileNumber: String,
    val termsAccepted: Boolean,
    val southIndianLanguage: Boolean,
    val isTrueCallerAvail: String,
    val referredFlag: String,
    val referralCode: String,
    val referralName: String,
    val referralMessage: String,
    val operatingSystem: String,
    val leadSource: String,
    val userPseudoId: String,
    val referralContact: String,
    val utmCampaign: String,
    val utmMedium: String,
    val smarkerzId: String,
    val utmSource: String,
    val latitude: String,
    val longitude: String,
    val geocodeUrl: String,
    val geocodeJson: String
)
