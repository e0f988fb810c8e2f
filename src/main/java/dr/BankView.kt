/*
 * The older bank step as its presenter reads it: event streams it subscribes to, getters it reads
 * when an event arrives, and sinks for each result.
 */
package dr

import bankmodel.IfscSearchData
import br.BankAccountDetails
import br.BankSubmitResult
import drishti.DrishtiEvent
import en.OtherDetailsAction
import io.reactivex.Observable
import panstatus.CmrUploadResult
import uistate.UiState

/** The older bank step as its presenter sees it: the lead's taps and events, the typed fields, and the results shown. */
interface BankView {
    /**
     * The presenter first checks the typed account (9 to 18 characters) and IFSC (11), then looks
     * the IFSC up.
     */
    fun bankContainerClicks(): Observable<Unit>
    fun arrowForwardClicks(): Observable<Unit>
    /**
     * Merged with `clearClicks`; both drop the picked branch only while `isLocked` is false.
     */
    fun branchClicks(): Observable<Unit>
    /**
     * The presenter splits these by `isLocked` and `isVerifiedUser`, read at tap time.
     */
    fun submitClicks(): Observable<Unit>
    fun uploadInfoClicks(): Observable<Unit>
    fun uploadClicks(): Observable<Unit>
    fun deleteClicks(): Observable<Unit>
    fun deleteRequestEvents(): Observable<OtherDetailsAction.DeleteRequested>
    fun viewClicks(): Observable<Unit>
    fun viewRequestEvents(): Observable<OtherDetailsAction.ViewRequested>
    /**
     * Makes the presenter fetch the user details, which set the page the forward arrow opens.
     */
    fun loadedEvents(): Observable<SchemeDetail.Loaded>
    fun branchSelectedEvents(): Observable<SchemeDetail.BranchSelected>
    fun clearClicks(): Observable<SchemeDetail.ClearClicked>
    fun proceedEvents(): Observable<SchemeDetail.Proceed>
    fun photoRequestEvents(): Observable<OtherDetailsAction.PhotoRequested>
    fun documentViewEvents(): Observable<OtherDetailsAction.DocumentViewed>
    fun uploadCompleteEvents(): Observable<OtherDetailsAction.UploadComplete>
    fun screenLoadedEvents(): Observable<DrishtiEvent.ScreenEvent>
    /** The page the back arrow opens, read at tap time. */
    fun pageNavigationEvents(): Observable<String>

    fun getSubmitLabel(): String
    fun isLocked(): Boolean
    fun isVerifiedUser(): Boolean
    fun getCustomerIds(): Pair<String, String>
    /**
     * A blank account gives code "1" and a wrong length "2"; for the IFSC the codes are "3" and
     * "4".
     */
    fun getAccountNumber(): String
    fun getIfscInput(): String

    fun showBranchDetails(data: IfscSearchData)
    fun showExitDialog()
    fun onCaptureRequested(docType: String)
    fun onCancelUpload()
    fun onDocumentPicked(docType: String)
    fun openDocumentPicker(docType: String)
    fun hideLoader()
    fun toggleLoaderVisibility()
    fun onNextClicked()
    fun onSubmitState(uiModel: UiState<String>)
    /**
     * Carries the previous page and whether the server's next page differs from this step.
     */
    fun onNavigationState(uiModel: UiState<Pair<String, Boolean>>)
    /**
     * Lookup errors arrive wrapped in `BranchLookupException`.
     */
    fun onBankBranchesState(uiModel: UiState<out List<IfscSearchData>>)
    fun onBankDetailsState(uiModel: UiState<BankAccountDetails>)
    fun onDocUploadState(uiModel: UiState<String>)
    fun onUploadStatusState(uiModel: UiState<CmrUploadResult>)
    fun onDeleteState(uiModel: UiState<String>)
    /**
     * `proofRequired` is true when the bank did not verify the holder.
     */
    fun onSubmitResultState(uiModel: UiState<BankSubmitResult>)
}
