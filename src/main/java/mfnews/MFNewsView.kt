package mfnews

import mfmodel.NewsData
import uistate.UiState

/** The news tab as its presenter sees it. */
interface MFNewsView {

    fun renderState(uiModel: UiState<NewsData>)

    /** The scheme the tab is for, null when the pager gave none. */
    fun getQuoteIsin(): String?

    fun isErrorShown(): Boolean
}
