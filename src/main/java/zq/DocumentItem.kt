package zq

import cs.PanVerification
import panstatus.AadhaarVerification
import panstatus.CmrStatus

/** One identity document of the lead (Aadhaar front/back, PAN, Aadhaar XML) as the server lists it. */
data class DocumentItem(
    val documentType: String? = null,
    val documentNumber: String? = null,
    val documentTitle: String = "",
    val message: String = "",
    val fileName: String = "",
    val statusText: String = "",
    val isDocumentRequired: Boolean = false,
    val isXmlDocument: Boolean = false,
    val isKycCompleted: Boolean = false,
    val approvalStatus: CmrStatus = CmrStatus.NOT_UPLOADED,
    val panVerification: PanVerification = PanVerification.NOT_VERIFIED,
    val aadhaarVerification: AadhaarVerification = AadhaarVerification.NOT_VERIFIED,
    /** The copy's status as the Aadhaar section shows it, and its wording. */
    val status: CmrStatus = CmrStatus.NOT_UPLOADED,
    val verified: Boolean = false,
    val aadhaarLinked: Boolean = false,
    val rawAadhaar: String = "",
    val maskedAadhaar: String = "",
    /** Whether the Aadhaar number must be typed, and whether a PAN copy may be left out. */
    val optional: Boolean = false,
    val panOptional: Boolean = true,
    val panVisible: Boolean = false,
    val panChoice: cs.PanChoice = cs.PanChoice.NO,
    val prospectId: String = "",
    val sourceCode: String = ""
)
