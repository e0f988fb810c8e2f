package yh0

import android.os.Bundle
import com.calrirex.mobile.core.PageNavigator
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Inject
import rx.toUiState
import zz.ResearchReportApi

/**
 * The research report page: loads its tabs and opens on the tab and filter its arguments name
 * ("tab", "filter", as a deep link's query gives them); the filter button opens the search, the
 * bell the notifications.
 */
class ResearchReportPresenter @Inject constructor(
    private val view: ResearchReportView,
    private val api: ResearchReportApi,
    private val navigator: PageNavigator,
    private val args: Bundle
) {
    private val disposables = CompositeDisposable()

    fun loadTabs() {
        disposables.clear()
        view.observeFilterClicks().subscribe { navigator.open(SEARCH_PAGE, Bundle()) }.addTo(disposables)
        view.observeNotificationClicks().subscribe { navigator.open(NOTIFICATION_PAGE, Bundle()) }.addTo(disposables)
        val selection = ResearchReportSelection(args.getString("tab").orEmpty(), args.getString("filter").orEmpty())
        api.tabs()
            .map { tabs ->
                // A tab key the server does not know opens the first tab.
                val known = tabs.any { it.key.equals(selection.tabKey, true) }
                ResearchReportPagerData(tabs, if (known) selection else ResearchReportSelection("", ""))
            }
            .toObservable().toUiState()
            .subscribe { view.showUiState(it) }
            .addTo(disposables)
    }

    fun detachView() = disposables.clear()

    companion object {
        const val SEARCH_PAGE = "research_report_search"
        const val NOTIFICATION_PAGE = "notification"
    }
}
