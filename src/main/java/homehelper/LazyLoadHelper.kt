package homehelper

import android.content.Context
import android.content.SharedPreferences
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.GroupAdapter
import homemodel.HomeData
import homemodel.HomeSection
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import uistate.UiState

/**
 * Loads the home's sections a page at a time: the section list is cut into pages of
 * [PAGE_SIZE] (banners left out when they are off), the first page is asked for at once and each
 * next one when the list is scrolled near its end. The page whose data arrived last is
 * [currentPage]; the number of pages loaded is kept as preference "homeSection".
 */
class LazyLoadHelper(
    private val enabled: Boolean,
    private val layoutManager: GridLayoutManager,
    private val adapter: GroupAdapter<*>,
    private val preferences: SharedPreferences,
    @Suppress("UNUSED_PARAMETER") context: Context
) {
    private val loads = PublishSubject.create<HomeEvent.LoadSections>()
    private var pages: List<List<HomeSection>>? = null
    private var requested = -1
    private var current = 0
    private var loading = false

    fun sectionPages(): List<List<HomeSection>>? = pages

    fun currentPage(): Int = current

    fun loadEvents(): Observable<HomeEvent.LoadSections> = loads

    /** Cuts [sections] into pages and asks for the first. */
    fun setSections(sections: List<HomeSection>, showBanners: Boolean) {
        val shown = sections.filter { showBanners || (it != HomeSection.Banner1 && it != HomeSection.Banner2) }
        pages = if (enabled) shown.chunked(PAGE_SIZE) else listOf(shown)
        requested = -1
        current = 0
        loading = false
        loadNext()
    }

    /** A page's data arrived: it becomes the current page, and the next may be asked for. */
    fun onHomeData(uiModel: UiState<HomeData>) {
        if (uiModel.isLoading) return
        if (loading && uiModel !is UiState.SuccessState) requested--
        loading = false
        if (uiModel is UiState.SuccessState) {
            current = requested
            preferences.edit().putInt("homeSection", current + 1).apply()
        }
    }

    fun scrollListener(): RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - NEAR_END) loadNext()
        }
    }

    /** Starts again from the first page once the section list comes again. */
    fun reset() {
        pages = null
        requested = -1
        current = 0
        loading = false
    }

    private fun loadNext() {
        val all = pages ?: return
        if (loading || requested + 1 >= all.size) return
        loading = true
        requested++
        loads.onNext(HomeEvent.LoadSections(all[requested]))
    }

    private companion object {
        const val PAGE_SIZE = 6
        const val NEAR_END = 2
    }
}
