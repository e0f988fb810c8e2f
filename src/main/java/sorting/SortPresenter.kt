package sorting

import analytics.AnalyticsEvents
import analytics.AnalyticsHelper
import androidx.core.os.bundleOf
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import sortmodel.SortSectionModel
import uistate.UiState
import javax.inject.Inject

/**
 * The advice baskets' sort sheet: marks the page's [current] sort, goes back to the first-shown
 * order on reset, and hands the marked sort back on done; logs the sheet's [actions].
 */
class SortPresenter @Inject constructor(
    private val view: SortView,
    private val current: SortSectionModel,
    private val analyticsHelper: AnalyticsHelper
) {

    private val disposables = CompositeDisposable()
    val actions: PublishSubject<AnalyticsEvents> = PublishSubject.create()

    fun load() {
        actions.subscribe { analyticsHelper.logEvent(it.name, bundleOf("page" to "advice_basket_sort")) }.addTo(disposables)
        view.render(UiState.SuccessState(current))
        view.resetClicks().subscribe { view.render(UiState.SuccessState(SortOptionsProvider.DEFAULT)) }.addTo(disposables)
        view.doneClicks().subscribe { view.onResult(UiState.SuccessState(view.buildSortModel())) }.addTo(disposables)
    }

    fun dispose() = disposables.clear()
}
