package t30

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.GroupAdapter
import h10.HomeSection
import h10.HomeData
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import uistate.UiState

/**
 * Loads the older home's sections a page at a time: on a phone ([mobile]) the section list is cut
 * into pages of [PAGE_SIZE], else it is one page. The first page is asked for as soon as the list
 * comes, each next one when the list is scrolled near its end and the page before has come in;
 * [currentPage] is the page whose data came last.
 */
class LazyLoadHelper(
    private val mobile: Boolean,
    private val gridLayoutManager: GridLayoutManager,
    private val groupAdapter: GroupAdapter<*>
) {
    private val signal = PublishSubject.create<List<HomeSection>>()
    private var pages: List<List<HomeSection>> = emptyList()
    private var requested = -1
    private var current = 0
    private var loading = false

    fun sectionPages(): List<List<HomeSection>> = pages

    fun currentPage(): Int = current

    /** Each page of sections to load, in turn. */
    fun loadMoreSignal(): Observable<List<HomeSection>> = signal

    /** The user's section list came: it is cut into pages and the first is asked for. */
    fun onSectionsLoaded(sections: List<HomeSection>) = fillSections(sections)

    /** Lays the list out again for [sections], from their first page. */
    fun fillSections(sections: List<HomeSection>) {
        pages = if (mobile) sections.chunked(PAGE_SIZE) else listOf(sections)
        requested = -1
        current = 0
        loading = false
        loadNext()
    }

    /** A page's data came (or failed): a success makes it the current page; a failed page is asked for again. */
    fun onState(uiModel: UiState<HomeData>) {
        if (uiModel.isLoading) return
        if (loading && uiModel !is UiState.SuccessState) requested--
        loading = false
        if (uiModel is UiState.SuccessState) current = requested
    }

    fun scrollListener(): RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (gridLayoutManager.findLastVisibleItemPosition() >= groupAdapter.itemCount - NEAR_END) loadNext()
        }
    }

    private fun loadNext() {
        if (loading || requested + 1 >= pages.size) return
        loading = true
        requested++
        signal.onNext(pages[requested])
    }

    private companion object {
        const val PAGE_SIZE = 4
        const val NEAR_END = 2
    }
}
