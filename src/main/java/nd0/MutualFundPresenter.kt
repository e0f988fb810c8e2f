package nd0

import af0.ExchangeItem
import af0.PortfolioFilterState
import bd0.UiEvent
import com.calrirex.mobile.coredata.model.ClientHoldingData
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import com.calrirex.mobile.portfolio.mutualfund.buttonbottomsheet.MorePageData
import com.calrirex.mobile.portfoliodomain.PortfolioPages
import com.calrirex.mobile.portfoliodomain.PortfolioRepository
import com.calrirex.mobile.portfoliodomain.asUiState
import fund.FundType
import fund.TransactionType
import ik.Cache
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import mapper.EquityUiMapper
import oe0.SortFilterPresenter
import presentation.PortfolioPresenter
import screen.ScreenNavigator
import sortmodel.SortItem
import uistate.UiState
import ye0.HoldingItem
import ye0.MutualFundData
import ye0.MutualFundItem
import javax.inject.Inject

/**
 * The mutual fund holdings page's logic: loads the funds for the portfolio filter when the page
 * shows, on a pull, a retry and after a fund kept elsewhere is changed or deleted; shows the chosen
 * type's funds, filtered and sorted as the sort/filter sheet last applied, again when a tab is
 * chosen or the sheet closes; a row's More opens the holding's actions sheet, its Share shares the
 * holding's figures; adding a fund kept elsewhere opens that page.
 */
class MutualFundPresenter @Inject constructor(
    private val view: MutualFundView,
    private val repository: PortfolioRepository,
    private val cache: Cache,
    private val navigator: ScreenNavigator
) {

    private val disposables = CompositeDisposable()
    private val reloads = PublishSubject.create<Unit>()
    private var holdings: List<HoldingItem> = emptyList()
    private var tab: MutualFundItem? = null

    private fun choices(): ExchangeItem? = cache.get(SortFilterPresenter.filterKey(TYPE))

    private fun shown(): Pair<MutualFundData, List<MutualFundItem>> = funds(holdings, tab, choices())

    fun attach() {
        // The page's rows read the portfolio filter; the default one is kept until the filter sheet sets another.
        if (cache.get<PortfolioFilterState>(PortfolioPresenter.FILTER_KEY) == null) cache.put(PortfolioPresenter.FILTER_KEY, PortfolioFilterState())
        Observable.merge(view.observeSwipeToRefresh(), view.observeRetryClicks().map { Unit }, reloads)
            .startWith(Unit)
            .switchMap { repository.fundHoldings(cache.get(PortfolioPresenter.FILTER_KEY) ?: PortfolioFilterState()).asUiState() }
            .subscribe { state ->
                val model: UiState<Pair<MutualFundData, List<MutualFundItem>>> = when (state) {
                    is UiState.SuccessState -> {
                        holdings = state.data
                        UiState.SuccessState(shown())
                    }
                    is UiState.ErrorState -> UiState.ErrorState(state.error)
                    else -> UiState.LoadingState
                }
                view.renderMutualFunds(model, choices(), tab)
            }
            .addTo(disposables)
        view.observeTabSelections()
            .subscribe {
                tab = it.item
                view.showMutualFunds(shown(), false)
            }
            .addTo(disposables)
        view.observeSortClicks()
            .subscribe { view.showMutualFunds(shown(), true) }
            .addTo(disposables)
        view.observeDetailClicks()
            .subscribe { view.showMoreButtonSheet(moreData(it.holding)) }
            .addTo(disposables)
        view.observeAddClicks()
            .subscribe { navigator.openScreen(PortfolioPages.NON_MOFSL) }
            .addTo(disposables)
        Observable.merge(
            view.observeDeleteClicks().map { repository.deleteFundHolding(it.holding.holdingKey.folioNumber) },
            view.observeEditClicks().map { repository.editFundHolding(it.holding) }
        )
            .switchMap { it.asUiState() }
            .subscribe {
                view.renderDeleteState(it)
                if (it is UiState.SuccessState) reloads.onNext(Unit)
            }
            .addTo(disposables)
        view.observeShareClicks()
            .subscribe { view.shareHolding(shareText(it.holding)) }
            .addTo(disposables)
    }

    fun detach() = disposables.clear()

    companion object {
        /** The sort/filter sheet's key for this page's choices. */
        const val TYPE = "mf"
        const val ALL = "All"

        /**
         * The funds of [tab] (all for none or All) in the categories chosen, sorted as chosen, with
         * their summary, and the tabs: All, then each fund type held, with their counts.
         */
        fun funds(holdings: List<HoldingItem>, tab: MutualFundItem?, choices: ExchangeItem?): Pair<MutualFundData, List<MutualFundItem>> {
            val categories = choices?.categories.orEmpty()
            val kept = holdings.filter { categories.isEmpty() || it.type in categories }
            val tabs = listOf(MutualFundItem(ALL, kept.size)) + kept.groupBy { it.type }.map { (type, funds) -> MutualFundItem(type, funds.size) }
            val ofTab = kept.filter { tab == null || tab.type == ALL || it.type == tab.type }
            val sorted = choices?.sort?.let { sort ->
                val ascending: Comparator<HoldingItem> = when (sort.id) {
                    SortItem.GAIN -> compareBy { it.gain }
                    SortItem.NAME -> compareBy { it.name }
                    else -> compareBy { it.currentValue }
                }
                ofTab.sortedWith(if (sort.code == SortItem.DESCENDING) ascending.reversed() else ascending)
            } ?: ofTab
            return MutualFundData(sorted, summary(sorted)) to tabs
        }

        /** "2 funds, current value 12,345.00, gain +1,234.00 (11.11%)". */
        fun summary(funds: List<HoldingItem>): String {
            val invested = funds.sumOf { it.invested }
            val current = funds.sumOf { it.currentValue }
            return "${funds.size} funds, current value ${EquityUiMapper.money(current)}, gain " +
                EquityUiMapper.gain(current - invested, if (invested == 0.0) 0.0 else (current - invested) * 100 / invested)
        }

        /** What sharing [holding] sends: "Balanced Advantage Fund: 120.50 units at NAV 35.80, current value 4,313.90, gain +554.30 (14.74%)". */
        fun shareText(holding: HoldingItem) = "${holding.name}: ${EquityUiMapper.money(holding.units)} units at NAV ${EquityUiMapper.money(holding.nav)}, " +
            "current value ${EquityUiMapper.money(holding.currentValue)}, gain " +
            EquityUiMapper.gain(holding.gain, if (holding.invested == 0.0) 0.0 else holding.gain * 100 / holding.invested)

        /** The actions sheet's data for [holding]: the scheme (its fund type) and the folio with its units. */
        fun moreData(holding: HoldingItem) = MorePageData(
            isSip = holding.sip,
            info = MFNavigationInfo(
                schemeCode = holding.holdingKey.schemeCode, isin = holding.holdingKey.isin,
                fundType = FundType.values().firstOrNull { it.name.equals(holding.type, ignoreCase = true) } ?: FundType.OTHER,
                txnType = TransactionType.LUMPSUM
            ),
            holdingData = ClientHoldingData(holding.holdingKey.folioNumber, holding.units, holding.availableUnits, holding.currentValue)
        )
    }
}
