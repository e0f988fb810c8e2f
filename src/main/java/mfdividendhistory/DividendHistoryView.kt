package mfdividendhistory

import mfmodel.DividendRecord
import uistate.UiState

/** The dividend history tab as its presenter sees it. */
interface DividendHistoryView {

    fun renderState(uiModel: UiState<List<DividendRecord>>)

    /** The scheme the tab is for, null when the pager gave none. */
    fun getQuoteIsin(): String?

    fun isErrorShown(): Boolean
}
