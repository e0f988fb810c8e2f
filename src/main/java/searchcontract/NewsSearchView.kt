package searchcontract

import articles.NewsArticle
import io.reactivex.Observable
import uistate.UiState

/** The news search page as its presenter sees it. */
interface NewsSearchView {
    fun searchTextChanges(): Observable<CharSequence>

    fun render(uiModel: UiState<List<NewsArticle>>)

    fun clearSection()

    fun hasItems(): Boolean
}
