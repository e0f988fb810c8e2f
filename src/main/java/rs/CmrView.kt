package rs

import en.OtherDetailsAction
import io.reactivex.Observable
import panflow.DobEvent
import panstatus.CmrUploadResult
import uistate.UiState

/** The CMR copy step as its presenter sees it. */
interface CmrView {
    fun uploadClicks(): Observable<Unit>
    fun deleteClicks(): Observable<Unit>
    fun retakeClicks(): Observable<Unit>
    fun proceedClicks(): Observable<Unit>
    fun viewClicks(): Observable<Unit>
    fun proceedRequests(): Observable<CmrSubject.Proceed>
    fun proofSelections(): Observable<CmrSubject.ProofSelected>

    /** The delete confirmed in the exit dialog. */
    fun uploadRequests(): Observable<OtherDetailsAction.CmrCopy>
    fun deleteRequests(): Observable<CmrSubject.Delete>
    fun submitRequests(): Observable<CmrSubject.Submit>
    fun cameraCaptures(): Observable<DobEvent.CameraImage>
    fun galleryPicks(): Observable<DobEvent.GalleryImage>
    fun showUserDetails(uiModel: UiState<CmrUiState>)
    fun onProofSelected(key: String, isEdit: Boolean, position: Int, dataList: List<CmrProofItem>)
    fun openUploadSheet()
    fun showExitDialog()
    fun onUploadResult(uiModel: UiState<CmrUploadResult>)
    fun onValidationResult(uiModel: UiState<Pair<String, String>>)
    fun onDeleteResult(uiModel: UiState<String>)
    fun selectedProof(): String

    /** Checks the DP ID and proof; a passing form asks to go on ([proceed]) or to check them at the server. */
    fun validateDpId(proceed: Boolean)
}
