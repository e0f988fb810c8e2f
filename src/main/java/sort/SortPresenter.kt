package sort

import androidx.core.os.bundleOf
import basket.AdviceBasketApi
import basket.BasketEntry
import basket.BasketPresenter
import com.calrirex.mobile.basket.BasketFragment
import com.calrirex.mobile.core.PageNavigator
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import schedulers.RxSchedulers
import sorting.SortOptionsProvider
import sortmodel.SortSectionModel
import uistate.UiState
import javax.inject.Inject

/**
 * The advice baskets' page: loads the baskets from the server at the start and on each pull to
 * refresh or retry, lists those whose name holds the search text in the sort picked (on the page's chips or
 * in its sort sheet), and opens a tapped basket's own page.
 */
class SortPresenter @Inject constructor(
    private val view: SortView,
    private val api: AdviceBasketApi,
    private val pages: PageNavigator
) {
    private val disposables = CompositeDisposable()

    /** The baskets as last loaded; null until a load succeeds. */
    private var baskets: List<BasketEntry>? = null
    private var sort = SortOptionsProvider.DEFAULT
    private val retries = PublishSubject.create<Unit>()

    fun start() {
        view.renderSortOptions(UiState.SuccessState(sort))
        Observable.merge(view.refreshes(), retries).startWith(Unit)
            .switchMap { api.baskets().compose(RxSchedulers.toUiState()) }
            .subscribe { state ->
                state.onSuccess { baskets = it }
                view.renderBasket(if (state is UiState.SuccessState) UiState.SuccessState(shown(state.data)) else state)
            }.addTo(disposables)

        val sorts = view.sortEvents().doOnNext { event ->
            sort = event.sortOption
            // A sort from the sheet is shown on the page too; one from the chips already is.
            if (view.getSortOption() != sort) view.renderSortOptions(UiState.SuccessState(sort))
        }
        Observable.merge(view.searchQueries().map { }, sorts.map { }).subscribe { baskets?.let { view.renderBasket(UiState.SuccessState(shown(it))) } }.addTo(disposables)

        view.itemClicks().subscribe { click ->
            pages.show(BasketFragment().apply { arguments = bundleOf(BasketPresenter.ARG_NAME to click.entry.name) }, TAG_BASKET)
        }.addTo(disposables)
    }

    /** Loads the baskets again, after a failed load. */
    fun retry() = retries.onNext(Unit)

    fun dispose() = disposables.clear()

    private fun shown(all: List<BasketEntry>): List<BasketEntry> =
        order(all.filter { it.name.contains(view.getSearchText(), ignoreCase = true) }, sort)

    companion object {
        private const val TAG_BASKET = "advice_basket"

        /** [entries] in [sort]'s order, descending when its label is the option's descending one; a key no option has keeps the server's order. */
        fun order(entries: List<BasketEntry>, sort: SortSectionModel): List<BasketEntry> {
            val option = SortOptionsProvider.options().firstOrNull { it.key == sort.key } ?: return entries
            val ascending: Comparator<BasketEntry> = when (option.key) {
                SortOptionsProvider.MIN_AMOUNT -> compareBy { it.minAmount }
                SortOptionsProvider.RETURNS -> compareBy { it.returns }
                else -> compareBy { it.name.lowercase() }
            }
            return entries.sortedWith(if (sort.label == option.descLabel) ascending.reversed() else ascending)
        }
    }
}
