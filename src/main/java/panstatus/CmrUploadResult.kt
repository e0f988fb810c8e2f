package panstatus

/** The server's answer to a document upload: the copy's status after it, and why a checker rejected it. */
class CmrUploadResult(val uploadStatus: CmrStatus, val message: String, val rejectReason: String = "")
