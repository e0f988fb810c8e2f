package ht

import io.reactivex.subjects.PublishSubject
import zq.UploadedDocument

/** What reaches the signature section: the step's signature rows, a drawn signature's file. */
sealed class SignatureResult {
    /** The step's signature rows, to be shown by the section. */
    open class Action(val items: List<UploadedDocument>) : SignatureResult()
    /** The rows when proceed found no signature: the section opens itself. */
    class SignatureResultItem(items: List<UploadedDocument>) : Action(items)
    class DocumentsResult(items: List<UploadedDocument>) : Action(items)
    /** A signature drawn and saved as [uri]. */
    class Success(val uri: String) : SignatureResult()
    object Retake : SignatureResult()

    companion object {
        fun create(): PublishSubject<SignatureResult> = PublishSubject.create()
    }
}
