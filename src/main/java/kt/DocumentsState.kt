package kt

import zq.DocumentItem
import zq.UploadedDocument

/** What the lead has uploaded on the documents step so far. */
data class DocumentsState(
    val signatures: List<UploadedDocument> = emptyList(),
    val documents: List<DocumentItem> = emptyList(),
    val clientPhotos: List<UploadedDocument> = emptyList(),
    val photoUploadDetails: List<UploadedDocument> = emptyList()
)
