package en

/** What a step's dialogs and the verification pages tell the step. */
sealed class OtherDetailsAction {
    object Pan : OtherDetailsAction()
    object Bank : OtherDetailsAction()
    object UploadPhoto : OtherDetailsAction()
    object Signature : OtherDetailsAction()
    object IncomeProof : OtherDetailsAction()
    object AadharFront : OtherDetailsAction()
    object AadharBack : OtherDetailsAction()
    object CmrCopy : OtherDetailsAction()
    class Nominee : OtherDetailsAction()
    class TorvenorKycFailure(val documentId: String, val message: String) : OtherDetailsAction()
    class TorvenorKycSuccess(val documentId: String, val message: String) : OtherDetailsAction()
}
