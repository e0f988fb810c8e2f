package m80

import analytics.AnalyticsEvents
import analytics.AnalyticsHelper
import androidx.core.os.bundleOf
import com.calrirex.mobile.mutualfunddomain.MfRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import schedulers.RxSchedulers
import uistate.UiState

/**
 * The mutual-fund filter sheet: shows the server's options with those applied last checked,
 * clears them on reset, and on apply keeps what is checked as the search's filters and closes.
 */
class FilterPresenter @Inject constructor(
    private val view: FilterSearchView,
    private val repository: MfRepository,
    private val filterState: FilterState,
    private val analyticsHelper: AnalyticsHelper
) {
    /** The sheet's analytics events, logged under "mf_filter". */
    val actions: PublishSubject<AnalyticsEvents> = PublishSubject.create()

    private val disposables = CompositeDisposable()

    fun onViewBound() {
        actions.subscribe { analyticsHelper.logEvent(it.name, bundleOf("page" to "mf_filter")) }.addTo(disposables)
        repository.searchFilters().compose(RxSchedulers.toUiState()).subscribe { state ->
            view.setLoading(state.isLoading)
            state.onSuccess { model ->
                val applied = filterState.result
                (model.schemeTypes + model.fundTypes + model.fundCaps + model.ratings + model.categories)
                    .forEach { it.setSelected(applied.contains(it)) }
            }
            view.render(state)
        }.addTo(disposables)
        view.observeResetClicks().subscribe { view.onResetClicked() }.addTo(disposables)
        view.observeUiEvents().subscribe { view.clearCheckedFilters() }.addTo(disposables)
        view.observeApplyClicks().subscribe {
            filterState.apply(view.getSelectedFilters())
            view.dismiss()
        }.addTo(disposables)
    }

    fun onViewDestroyed() = disposables.clear()
}
