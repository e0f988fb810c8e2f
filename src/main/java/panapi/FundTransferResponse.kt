package panapi

import panstatus.AadhaarVerification
import panstatus.CmrStatus

/** One PAN the lead gave before, as the server keeps it. */
class FundTransferResponse(
    val panNumber: String,
    val dob: String,
    val name: String,
    val displayName: String,
    val isUploadAllowed: Boolean,
    val uploadStatus: CmrStatus?,
    val verificationStatus: AadhaarVerification?,
    val isPanLocked: Boolean?,
    val rejectReason: String?
)
