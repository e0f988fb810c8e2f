package jetpan

import panstatus.AadhaarVerification
import panstatus.CmrStatus

/** The lead's PAN on record as the older PAN step shows it: the PAN, its copy's status, the KRA's answer and the consents, and the toolbar's name and mobile. */
class PanStatus(
    val panNumber: String,
    val dob: String,
    val nameOnCard: String,
    val cmrStatus: CmrStatus,
    val rejectReason: String,
    val verificationStatus: AadhaarVerification,
    val kraAddressLine1: String,
    val kraAddressLine2: String,
    val consentText: String,
    val consentVisible: Boolean,
    val consentChecked: Boolean,
    val consentLabel: String,
    val toolbarTitleRes: String,
    val toolbarSubtitleRes: String
)
