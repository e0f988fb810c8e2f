package ai0

import com.calrirex.mobile.core.PageNavigator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import uistate.UiState
import uistate.asUiStates
import zh0.openReport
import zz.ResearchReportApi
import zz.ResearchReportSummary

/**
 * The research report search: a query typed (after a short pause) asks for its first page of
 * results; tapping the list's end adds the next page while the server has more; a retry asks again
 * for the page that failed; a report's link opens it.
 */
class ResearchReportSearchPresenter @Inject constructor(
    private val view: ResearchReportSearchView,
    private val api: ResearchReportApi,
    private val navigator: PageNavigator
) {
    private val disposables = CompositeDisposable()
    private var load: Disposable? = null
    private var shown: List<ResearchReportSummary> = emptyList()
    private var page = 0
    private var requested = 1
    private var hasMore = false

    fun start() {
        view.observeQueryChanges()
            .debounce(QUERY_PAUSE_MILLIS, TimeUnit.MILLISECONDS)
            .map { it.toString().trim() }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { search(it, 1) }
            .addTo(disposables)
        view.observeRetryClicks().subscribe { search(view.searchQuery, requested) }.addTo(disposables)
        view.observeSectionClicks().subscribe {
            if (hasMore && view.canLoadMore()) {
                view.loadMore()
                search(view.searchQuery, page + 1)
            }
        }.addTo(disposables)
        view.observeBackClicks().subscribe { navigator.goBack() }.addTo(disposables)
        view.observeLinkClicks().subscribe { navigator.openReport(it.report) }.addTo(disposables)
    }

    /** Page [number] of [query]'s results: the first replaces the list, later ones add to it. */
    private fun search(query: String, number: Int) {
        load?.dispose()
        requested = number
        if (query.isEmpty()) {
            shown = emptyList()
            hasMore = false
            view.showSections(UiState.SuccessState(shown))
            return
        }
        val before = if (number == 1) emptyList() else shown
        load = api.search(query, number)
            .map { result ->
                page = number
                hasMore = result.hasMore
                shown = before + result.items
                shown
            }
            .toObservable()
            .asUiStates()
            .subscribe { view.showSections(it) }
            .addTo(disposables)
    }

    fun dispose() = disposables.clear()

    private companion object {
        const val QUERY_PAUSE_MILLIS = 300L
    }
}
