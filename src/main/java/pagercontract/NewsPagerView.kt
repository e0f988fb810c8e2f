package pagercontract

import io.reactivex.Observable
import newspagerdata.NewsPagerUiModel
import uistate.UiState

/** The news pager as its presenter sees it. */
interface NewsPagerView {
    fun searchTextChanges(): Observable<Unit>

    fun render(uiModel: UiState<NewsPagerUiModel>)
}
