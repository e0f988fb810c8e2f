package aadhaar

import io.reactivex.subjects.PublishSubject
import zq.DocumentItem

/** What the DigiLocker page, the documents step, the Aadhaar section and its upload sheet tell each other. */
sealed class AadharEvent {

    /** The page closed with the id of the document access it was granted. */
    class BackDeleteEvent(val requestId: String) : AadharEvent()

    /** A KYC session for [documentId] ended with [message]. */
    class BackUploadEvent(val documentId: String, val message: String) : AadharEvent()

    /** The lead's identity documents, for the Aadhaar section to show (PanEvent: proceed found them incomplete). */
    class PanEvent(val documents: List<DocumentItem>) : AadharEvent()
    class AadhaarDeleteEvent(val documents: List<DocumentItem>) : AadharEvent()

    /** The Aadhaar section's Yes/No choice, by its id. */
    class DocumentIndexEvent(val index: String) : AadharEvent()

    /** A picked image: [uri] of document [documentType], to be uploaded. */
    class NextStepEvent(val uri: String, val documentType: String) : AadharEvent()
    class ImageReady(val uri: String) : AadharEvent()

    object ConsentEvent : AadharEvent()
    object ConsentYesEvent : AadharEvent()
    object ConsentRejectedEvent : AadharEvent()
    object CompleteEvent : AadharEvent()
    object SubmitEvent : AadharEvent()
    object PanUploadEvent : AadharEvent()

    companion object {
        fun createSubject(): PublishSubject<AadharEvent> = PublishSubject.create()
    }
}
