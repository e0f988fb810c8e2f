package response

import cs.PanVerification
import panstatus.AadhaarVerification
import panstatus.CmrStatus

/**
 * One row of the older Aadhaar step as the server lists it: an Aadhaar side, the PAN copy or the
 * Aadhaar the KYC session fetched (XMLCLIENTPHOTO), with the step's own facts repeated on each row
 * (verifications, the Aadhaar number and its document id, whether the lead chose Yes, whether the
 * location is needed ("1"), the consent version, the pages before, current and after).
 * The two verifications carry the enum types the step's fields declare.
 */
data class DocumentItem(
    val docType: String = "",
    val fileUrl: String = "",
    val status: CmrStatus = CmrStatus.NOT_UPLOADED,
    val reason: String = "",
    val aadharNumber: String = "",
    val aadharDocId: String = "",
    val isAadharYes: Boolean = false,
    val aadharVerification: PanVerification = PanVerification.NOT_VERIFIED,
    val panVerification: AadhaarVerification = AadhaarVerification.NOT_VERIFIED,
    val locationRequired: String = "",
    val consentVersion: String = "",
    val prevPageName: String = "",
    val currentPageName: String = "",
    val nextPageName: String = ""
)
