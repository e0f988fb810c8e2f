package re0

import af0.PortfolioFilterState
import analytics.AnalyticsEvents
import ik.Cache
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import presentation.PortfolioPresenter
import uistate.UiState
import javax.inject.Inject

/**
 * The filter sheet's logic: shows the filter in use (the default when none was chosen), Reset
 * shows the default, Done keeps the chosen filter for the portfolio pages and applies it.
 */
class PortfolioFilterPresenter @Inject constructor(private val view: PortfolioFilterView, private val cache: Cache) {

    /** The sheet's events; ScreenLoaded shows the filter in use. */
    val actions: PublishSubject<AnalyticsEvents> = PublishSubject.create()

    private val disposables = CompositeDisposable()

    fun attach() {
        actions.filter { it == AnalyticsEvents.ScreenLoaded }
            .subscribe { view.render(UiState.SuccessState(cache.get(PortfolioPresenter.FILTER_KEY) ?: PortfolioFilterState())) }
            .addTo(disposables)
        view.resetClicks()
            .subscribe { view.render(UiState.SuccessState(PortfolioFilterState())) }
            .addTo(disposables)
        view.doneClicks()
            .subscribe {
                cache.put(PortfolioPresenter.FILTER_KEY, view.getSelectedFilters())
                view.onApplyClicked()
            }
            .addTo(disposables)
    }

    fun detach() = disposables.clear()
}
