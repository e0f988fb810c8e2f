/*
 * Loads the mutual-fund filter options once, checks each one already held in the shared
 * `FilterState`, and renders the load state. Reset and apply then go through the view and
 * `FilterState`.
 */
package presenter

import com.calrirex.mobile.core.PageNavigator
import com.calrirex.mobile.mutualfunddomain.MfRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import m80.FilterState
import schedulers.RxSchedulers
import javax.inject.Inject

/**
 * The older mutual-fund filter page: the server's options with those applied last checked; reset clears them, apply
 * keeps what is checked as the search's filters and goes back.
 */
class FilterPresenter @Inject constructor(
    private val view: FilterSearchView,
    private val repository: MfRepository,
    private val filterState: FilterState,
    private val navigator: PageNavigator
) {
    private val disposables = CompositeDisposable()

    fun present() {
        repository.searchFilters().compose(RxSchedulers.toUiState()).subscribe { state ->
            view.setLoading(state.isLoading)
            // Selection is set on the option objects before `render`, so the view draws them
            // already checked.
            state.onSuccess { model ->
                (model.schemeTypes + model.fundTypes + model.fundCaps + model.ratings + model.categories)
                    .forEach { it.setSelected(filterState.result.contains(it)) }
            }
            view.render(state)
        }.addTo(disposables)
        // Reset takes two steps: the click makes the view clear its filters, and its `resetEvents`
        // then uncheck the options.
        view.resetClicks().subscribe { view.clearFilters() }.addTo(disposables)
        view.resetEvents().subscribe { view.clearSelections() }.addTo(disposables)
        view.applyClicks().subscribe {
            // `FilterState` keeps the result after this page goes back.
            filterState.apply(view.buildFilterResult())
            navigator.goBack()
        }.addTo(disposables)
    }

    fun destroy() = disposables.clear()
}
