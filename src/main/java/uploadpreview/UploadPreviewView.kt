package uploadpreview

import holdings.Holding
import io.reactivex.Observable
import uistate.UiState

/** The preview of an uploaded file's holdings, as its presenter sees it. */
interface UploadPreviewView {

    fun showPreviewItems(holdings: List<Holding>)

    fun renderSubmitState(uiModel: UiState<String>)

    fun submitClicks(): Observable<Unit>

    fun canNavigateBack(): Boolean
}
