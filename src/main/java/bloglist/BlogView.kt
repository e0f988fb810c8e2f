/*
 * The blog list screen as BlogPresenter sees it: its search input, page requests and row taps, and
 * where first and next pages are shown.
 */
package bloglist

import io.reactivex.Observable
import lazyload.PageRequest
import model.BlogItem
import uistate.UiState

interface BlogView {
    val pageRequests: Observable<PageRequest>
    val itemClicks: Observable<BlogItem>
    val searchText: String
    val searchQueries: Observable<CharSequence>
    fun showLazyLoadState(uiModel: UiState<List<BlogItem>>)
    fun showBlogs(uiModel: UiState<List<BlogItem>>)
    fun isSectionEmpty(): Boolean
}
