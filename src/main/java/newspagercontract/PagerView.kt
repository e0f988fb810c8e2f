package newspagercontract

import newsdata.NewsTypeEntry
import uistate.UiState

/** The quote's news tab pager as its presenter sees it. */
interface PagerView {
    fun render(uiModel: UiState<List<NewsTypeEntry>>)
}
