package en

/** What a step's dialogs and the verification pages tell the step. */
sealed class OtherDetailsAction {
    object Pan : OtherDetailsAction()
    object Bank : DeleteRequested()
    object UploadPhoto : OtherDetailsAction()
    object Signature : OtherDetailsAction()
    object IncomeProof : OtherDetailsAction()
    object AadharFront : OtherDetailsAction()
    object AadharBack : OtherDetailsAction()
    object CmrCopy : OtherDetailsAction()
    class Nominee : OtherDetailsAction()
    class TorvenorKycFailure(val documentId: String, val message: String) : OtherDetailsAction()
    class TorvenorKycSuccess(val documentId: String, val message: String) : OtherDetailsAction()
    /** A signature drawn or picked at [filePath], to be uploaded as [masterType]. */
    class UploadRequest(val filePath: String, val masterType: String, val cmrType: String) : OtherDetailsAction()
    object Save : OtherDetailsAction()
    object Cancel : OtherDetailsAction()

    /** The live photo section's events: its dialogs, the camera, the KYC session, the location check. */
    object Retake : OtherDetailsAction()
    object Retry : OtherDetailsAction()
    object HideLoader : OtherDetailsAction()
    object CameraClosed : OtherDetailsAction()
    object TakePhoto : OtherDetailsAction()
    object ShowOtherOptions : OtherDetailsAction()
    object TorvenorStarted : OtherDetailsAction()
    object TorvenorRequested : OtherDetailsAction()
    object LocationVerified : OtherDetailsAction()
    class CaptureDocument(val docType: String) : OtherDetailsAction()
    class PickDocument(val docType: String) : OtherDetailsAction()
    class TorvenorResult(val documentId: String, val message: String, val screen: String = "") : OtherDetailsAction()
    class ErrorOccurred(val imageUrl: String, val message: String) : OtherDetailsAction()
    class Uploaded(val imageUrl: String, val message: String) : OtherDetailsAction()

    /** The nominee delete dialog's answers: declined, or delete the nominee named. */
    object Dismiss : OtherDetailsAction()
    class DeleteNominee(val nominee: String) : OtherDetailsAction()
    /** The older Aadhaar step's other-details dialog: the details the lead typed. */
    class OtherDetailsSubmitted(val form: model.OtherDetailsForm) : OtherDetailsAction()
    /** The feedback page's step is closed at the server. */
    object Done : OtherDetailsAction()

    /** The older bank step: the delete of its proof copy confirmed (the exit dialog's yes on the bank tag). */
    sealed class DeleteRequested : Upload()
    /** A step's document copy events; the funding step with plans reads its cheque copy's delete confirmed here, the older nominee step its nominees to send. */
    sealed class Upload : OtherDetailsAction()
    /** The older bank step's upload sheet: view the copy kept, take a photo, pick a document. */
    object ViewRequested : OtherDetailsAction()
    object PhotoRequested : OtherDetailsAction()
    object DocumentViewed : OtherDetailsAction()
    /** The older bank step was submitted. */
    object UploadComplete : OtherDetailsAction()

    /** The older PAN step: its PAN was dropped at the server (the form is cleared), or it was submitted (the next page opens). */
    object ResetRequested : OtherDetailsAction()
    object RetryClicked : OtherDetailsAction()
    /** The older PAN step's KRA and step events, which no dialog of the build posts yet. */
    object KraEvent : OtherDetailsAction()
    object StepEvent : OtherDetailsAction()

    /** The older documents step: its live photo was taken or picked, checked and kept, and the events its dialogs and pages post. */
    class ImageCaptured(val imageUrl: String, val message: String) : OtherDetailsAction()
    class UploadSuccess(val imageUrl: String, val message: String) : OtherDetailsAction()
    object RetakeRequested : OtherDetailsAction()
    object RetryRequested : OtherDetailsAction()
    object CaptureRequested : OtherDetailsAction()
    object SubmitRequested : OtherDetailsAction()
    object DocumentEvent : OtherDetailsAction()
    object KycEvent : OtherDetailsAction()
    object CloseEvent : OtherDetailsAction()
    object TraderEvent : OtherDetailsAction()
    object RejectEvent : OtherDetailsAction()
    object NextEvent : OtherDetailsAction()
    object ConfirmEvent : OtherDetailsAction()
    object PageEvent : OtherDetailsAction()
    object ConfirmRequested : OtherDetailsAction()

    /** The older nominee step: its nominees are all gone (the step loads them again). */
    object Reset : OtherDetailsAction()

    /** The older Aadhaar step: its page started, the number's Yes (linked to the mobile) chosen, its documents to load again or loaded, proceed (closed too), the STP alert's OK, a proceed that may go on (with the location flag) or must check the location first, and the consent choice and consent events no dialog of the build posts yet. */
    object Start : OtherDetailsAction()
    object Yes : OtherDetailsAction()
    object Refresh : OtherDetailsAction()
    object Loaded : OtherDetailsAction()
    object Proceed : OtherDetailsAction()
    object Confirm : OtherDetailsAction()
    class Request(val locationFlag: String) : OtherDetailsAction()
    object LocationCheck : OtherDetailsAction()
    object Choice : OtherDetailsAction()
    object Consent : OtherDetailsAction()
}
