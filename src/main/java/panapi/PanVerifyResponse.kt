package panapi

import panstatus.AadhaarVerification

/** The server's check of a PAN with its date of birth. */
class PanVerifyResponse(
    val verificationStatus: AadhaarVerification,
    val message: String,
    val isCompleted: Boolean,
    val verified: Boolean
)
