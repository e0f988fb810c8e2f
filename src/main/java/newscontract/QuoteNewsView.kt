package newscontract

import articles.NewsArticle
import uistate.UiState

/** One news kind's page of the quote's news tab as its presenter sees it. */
interface QuoteNewsView {
    fun render(uiModel: UiState<List<NewsArticle>>)
}
