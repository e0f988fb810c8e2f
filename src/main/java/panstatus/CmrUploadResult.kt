package panstatus

/** The server's answer to a document upload: the copy's status after it, why a checker rejected it, and where to see the copy kept. */
class CmrUploadResult(val uploadStatus: CmrStatus, val message: String, val rejectReason: String = "", val url: String = "", val isConsentRequired: Boolean = false) {
    /** The names the funding step with plans reads them by. */
    val status: CmrStatus get() = uploadStatus
    val reason: String get() = rejectReason
}
