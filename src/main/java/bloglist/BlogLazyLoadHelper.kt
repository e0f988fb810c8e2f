package bloglist

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import lazyload.PageRequest
import model.BlogItem
import sections.ListSection
import uistate.UiState

/**
 * Pages the blog list: a scroll that comes within [THRESHOLD] rows of the end asks for the next
 * page while the last page came full ([PAGE_SIZE] posts) and none is loading. [updateState] shows
 * a first page, [showState] adds a next one.
 */
class BlogLazyLoadHelper(private val layoutManager: LinearLayoutManager, private val section: ListSection) {

    private val requests = PublishSubject.create<PageRequest>()
    private val clicks = PublishSubject.create<BlogItem>()
    private var pages = 0
    private var loading = false

    val pageRequests: Observable<PageRequest> get() = requests

    val itemClicks: Observable<BlogItem> get() = clicks

    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (loading || !section.hasMoreItems) return
            if (layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - THRESHOLD) {
                loading = true
                requests.onNext(PageRequest(pages + 1))
            }
        }
    }

    /** A first page (a new search): its posts replace the list. */
    fun updateState(uiModel: UiState<List<BlogItem>>) {
        loading = uiModel.isLoading
        if (uiModel is UiState.ErrorState) section.showError(uiModel.error)
        uiModel.onSuccess { posts ->
            pages = 1
            show(posts, posts)
        }
    }

    /** A next page: its posts go after those shown; a failed one may be asked for again by scrolling. */
    fun showState(uiModel: UiState<List<BlogItem>>) {
        loading = uiModel.isLoading
        uiModel.onSuccess { posts ->
            pages++
            show(shown + posts, posts)
        }
    }

    private var shown: List<BlogItem> = emptyList()

    private fun show(all: List<BlogItem>, page: List<BlogItem>) {
        shown = all
        section.hasMoreItems = page.size == PAGE_SIZE
        if (all.isEmpty()) section.showEmpty() else section.setItems(all.map { BlogRow(it, clicks) })
    }

    companion object {
        const val PAGE_SIZE = 10
        private const val THRESHOLD = 3
    }
}
