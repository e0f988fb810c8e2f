/*
 * IncomeProofPresenter subscribes to the click and sheet streams and answers through the render
 * and selection calls. When upload or file is tapped it reads hasSelectedIncomeProof, and when the
 * sheet is submitted it reads getSelectedDocumentType.
 */
package zs

import en.OtherDetailsAction
import io.reactivex.Observable
import panflow.DobEvent
import panstatus.CmrUploadResult
import uistate.UiState

/** The documents step's income proof section as its presenter sees it. */
interface IncomeProofView {
    fun skipClicks(): Observable<Unit>
    /**
     * The presenter calls deleteIncomeProof on every emission of this stream, so it must emit only
     * once the lead has confirmed the delete dialog.
     */
    fun uploadResults(): Observable<OtherDetailsAction.IncomeProof>
    fun uploadEvents(): Observable<IncomeProofViewEvent.UploadEvent>
    fun deleteEvents(): Observable<IncomeProofViewEvent.DeleteEvent>
    fun uploadButtonClicks(): Observable<Unit>
    fun fileClicks(): Observable<Unit>
    fun deleteClicks(): Observable<Unit>
    fun sheetSubmitEvents(): Observable<DobEvent.PanUploadEvent>
    fun sheetCancelEvents(): Observable<DobEvent.DeleteEvent>
    fun getSelectedDocumentType(): String
    fun hasSelectedIncomeProof(): Boolean
    fun onIncomeProofLoaded(data: IncomeProofData)
    fun onSkipResult(uiModel: UiState<Pair<String, String>>)
    fun onUploadResult(uiModel: UiState<CmrUploadResult>)
    fun onDeleteResult(uiModel: UiState<String>)
    fun setDropdownErrorVisible(visible: Boolean)
    /**
     * This is called with the tapped row's event fields, and it also clears the dropdown error.
     */
    fun selectItem(incomeProof: String, isSelected: Boolean, position: Int, incomeList: MutableList<IncomeProof>)
    fun openUploadSheet()
    fun showExitDialog()
}
