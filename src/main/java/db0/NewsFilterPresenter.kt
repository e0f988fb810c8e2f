package db0

import analytics.AnalyticsEvents
import analytics.AnalyticsHelper
import androidx.core.os.bundleOf
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import uistate.UiState
import vz.FilterUiModel
import vz.NewsFilterStore

/**
 * The news filter sheet: shows the filter saved last, checks the scrips button tapped, resets to no
 * filter, and on Done saves what the sheet shows and tells the news tab to ask again.
 */
class NewsFilterPresenter @Inject constructor(
    private val view: NewsFilterView,
    private val store: NewsFilterStore,
    analyticsHelper: AnalyticsHelper
) {
    /** The sheet's analytics events, logged under "news_filter". */
    val actions: PublishSubject<AnalyticsEvents> = PublishSubject.create()

    private val disposables = CompositeDisposable()

    init {
        actions.subscribe { analyticsHelper.logEvent(it.name, bundleOf("page" to "news_filter")) }.addTo(disposables)
    }

    fun onViewCreated() {
        view.render(UiState.SuccessState(store.filter))
        Observable.merge(view.allPortfolioClicks, view.readPortfolioClicks, view.watchlistClicks, view.lastVisitedClicks)
            .subscribe { view.selectType(it) }.addTo(disposables)
        view.resetClicks.subscribe { view.render(UiState.SuccessState(FilterUiModel.NONE)) }.addTo(disposables)
        view.doneClicks.subscribe {
            store.filter = view.currentState
            view.onApplyClicked()
        }.addTo(disposables)
    }

    fun onDestroy() = disposables.clear()
}
