package id0

import af0.ExchangeItem
import af0.PortfolioFilterState
import androidx.core.os.bundleOf
import bd0.UiEvent
import com.calrirex.mobile.portfoliodomain.PortfolioPages
import com.calrirex.mobile.portfoliodomain.PortfolioRepository
import com.calrirex.mobile.portfoliodomain.asUiState
import ik.Cache
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import oe0.SortFilterPresenter
import presentation.PortfolioPresenter
import screen.ScreenNavigator
import sortmodel.SelectedSort
import sortmodel.SortItem
import uistate.UiState
import ye0.HoldingRow
import ye0.HoldingTypeFilter
import javax.inject.Inject

/**
 * The equity holdings page's logic: loads the holdings for the portfolio filter when the page
 * shows, on a pull or a refresh and after a holding is deleted; shows them sorted and filtered as
 * the sort/filter sheet last applied, again whenever the sheet closes or a tab is chosen; passes
 * the live prices on; opens a holding's quote, the page of holdings kept elsewhere, a banner's
 * link, and deletes a holding kept elsewhere.
 */
class EquityPresenter @Inject constructor(
    private val view: EquityView,
    private val repository: PortfolioRepository,
    private val cache: Cache,
    private val navigator: ScreenNavigator
) {

    private val disposables = CompositeDisposable()
    private val reloads = PublishSubject.create<Unit>()
    private var rows: List<HoldingRow> = emptyList()
    private var tab: HoldingTypeFilter? = null

    private fun choices(): ExchangeItem? = cache.get(SortFilterPresenter.filterKey(TYPE))

    fun load() {
        Observable.merge(view.swipeRefreshes(), view.observeRefreshEvents().map { Unit }, reloads)
            .startWith(Unit)
            .switchMap { repository.equityHoldings(cache.get(PortfolioPresenter.FILTER_KEY) ?: PortfolioFilterState()).asUiState() }
            .subscribe { state ->
                val model = if (state is UiState.SuccessState) {
                    rows = state.data
                    UiState.SuccessState(sortAndFilter(rows, choices()))
                } else state
                view.onEquityLoaded(model, choices(), tab)
            }
            .addTo(disposables)
        view.observeTabSelection()
            .subscribe {
                tab = it.filter
                view.renderHoldings(sortAndFilter(rows, choices()), choices(), it.filter, false, false)
            }
            .addTo(disposables)
        view.observeSortChangeEvents()
            .subscribe { view.renderHoldings(sortAndFilter(rows, choices()), choices(), tab ?: HoldingTypeFilter(ALL, rows.size), true, true) }
            .addTo(disposables)
        view.getDataWithTimeout(1, TimeUnit.SECONDS)
            .filter { it.isNotEmpty() }
            .subscribe { view.onStreamingUpdate(it) }
            .addTo(disposables)
        view.observeDetailEvents()
            .subscribe { navigator.openScreen(QUOTE, bundleOf("exchangeCode" to it.row.scrip.exchangeCode, "scripCode" to it.row.scrip.scripCode)) }
            .addTo(disposables)
        Observable.merge(view.observeNavigationEvents(), view.observeEditEvents().filter { !it.delete })
            .subscribe { navigator.openScreen(PortfolioPages.NON_MOFSL) }
            .addTo(disposables)
        view.observeEditEvents().filter { it.delete && it.row.outside }
            .switchMap { repository.deleteEquityHolding(it.row.holdingId).asUiState() }
            .subscribe {
                view.onEditHoldingState(it)
                if (it is UiState.SuccessState) reloads.onNext(Unit)
            }
            .addTo(disposables)
        view.observeAdsClickEvents()
            .subscribe { navigator.openScreen(it.banner.link) }
            .addTo(disposables)
    }

    fun onDestroy() = disposables.clear()

    companion object {
        /** The sort/filter sheet's key for this page's choices. */
        const val TYPE = "equity"
        const val ALL = "All"
        const val QUOTE = "quote"

        /** The fundamental ranges' keys and the score a holding needs to stay under each. */
        private const val GOOD_SCORE = 4f

        /**
         * [rows] as [choices] say: only the holdings in the chosen sectors, and, for each chosen
         * fundamental range (quality, valuation, fintrend), only those scoring 4 or more in it;
         * then sorted by the chosen sort (ties keep the server's order); no choices keep the rows.
         */
        fun sortAndFilter(rows: List<HoldingRow>, choices: ExchangeItem?): List<HoldingRow> {
            val sectors = choices?.sectors.orEmpty()
            val ranges = choices?.fundamentals.orEmpty().map { it.key.lowercase() }
            val kept = rows.filter { row ->
                (sectors.isEmpty() || row.sector in sectors) && ranges.all { score(row, it) >= GOOD_SCORE }
            }
            return choices?.sort?.let { kept.sortedWith(comparator(it)) } ?: kept
        }

        private fun score(row: HoldingRow, range: String): Float = when (range) {
            "quality" -> row.quality
            "valuation" -> row.valuation
            "fintrend" -> row.finTrend
            else -> GOOD_SCORE
        }

        private fun comparator(sort: SelectedSort): Comparator<HoldingRow> {
            val ascending: Comparator<HoldingRow> = when (sort.id) {
                SortItem.GAIN -> compareBy { it.gain }
                SortItem.DAY_CHANGE -> compareBy { it.change }
                SortItem.NAME -> compareBy { it.scrip.symbol }
                else -> compareBy { it.currentValue }
            }
            return if (sort.code == SortItem.DESCENDING) ascending.reversed() else ascending
        }
    }
}
