package zq

/** One uploaded copy (signature, photo) as the server lists it: its type, file, status, where to see it, and why a checker rejected it. */
data class UploadedDocument(
    val documentType: String = "",
    val fileName: String = "",
    val status: String = "",
    val url: String = "",
    val reason: String = ""
)
