package l80

import androidx.core.os.bundleOf
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import com.calrirex.mobile.mutualfunddomain.MfRepository
import contract.MFQuotePresenter
import fund.FundType
import fund.TransactionType
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import la0.FundListItem
import la0.SelectableOption
import m80.FilterState
import schedulers.RxSchedulers
import scheme.Scheme
import screen.ScreenNavigator
import uistate.UiState

/**
 * The mutual-fund search: with no text it lists the top funds, else the schemes whose name holds
 * the text, both by the return period chosen on the page and the filter sheet's filters; a
 * scheme picked opens its quote. Searches that found schemes are offered again.
 */
class JetFundTransferPresenter @Inject constructor(
    private val view: MFSearchView,
    private val repository: MfRepository,
    private val navigator: ScreenNavigator,
    private val filterState: FilterState
) {
    private val disposables = CompositeDisposable()
    private val reloads = PublishSubject.create<Unit>()

    /** The return periods the page shows; the one selected orders and narrows the lists. */
    private var periods: List<SelectableOption> = emptyList()

    /** Past searches that found schemes, the latest first. */
    private val history = mutableListOf<String>()

    /** The asset class of each scheme listed, for the quote it opens. */
    private val fundTypes = mutableMapOf<String, FundType>()

    /** Whether the page shows search results rather than the top funds. */
    private var searching = false

    fun start() {
        disposables.clear()
        repository.searchFilters().compose(RxSchedulers.toUiState()).subscribe { state ->
            state.onSuccess { periods = it.options }
            view.onFiltersLoaded(state)
        }.addTo(disposables)

        val typed = view.searchTextChanges().map { it.toString().trim() }
            .debounce(TYPING_PAUSE_MS, TimeUnit.MILLISECONDS, Schedulers.computation())
        val again = Observable.merge(view.observeSearchCleared(), view.observeUiEvents(), reloads).map { view.getSearchText() }
        Observable.merge(typed, view.observeSearchQueries().map { it.text }, again)
            .observeOn(RxSchedulers.DEFAULT.main)
            .switchMap { load(it) }
            .subscribe().addTo(disposables)

        view.observeReturnFilterEvents().subscribe { event ->
            if (event.input.isSelected()) periods.filter { it !== event.input }.forEach { it.setSelected(false) }
            view.applyFilterSelection(periods.toMutableList())
        }.addTo(disposables)
        filterState.applied().subscribe { view.setFilterSheetOpen(false) }.addTo(disposables)
        view.filterIconClicks().subscribe { view.setFilterSheetOpen(true) }.addTo(disposables)
        view.searchFieldClicks().subscribe { view.setFocusListVisible(history.isNotEmpty()) }.addTo(disposables)
        view.clearActionClicks().subscribe { view.resetSearch() }.addTo(disposables)
        view.observeInvestmentClicks().subscribe { view.onSchemeSelected(Scheme(it.item.schemeName, it.item.schemeCode, it.item.isin)) }
            .addTo(disposables)
        view.observeSearchRequests().subscribe { (scheme) ->
            val info = MFNavigationInfo(scheme.schemeCode, scheme.isin, fundTypes[scheme.schemeCode] ?: FundType.OTHER, txnType = TransactionType.LUMPSUM)
            navigator.openScreen(QUOTE_PAGE, bundleOf(MFQuotePresenter.NAVIGATION_INFO to info))
        }.addTo(disposables)
    }

    /** Loads the list shown again, as after a failure. */
    fun reload() = reloads.onNext(Unit)

    /** The chosen return period's key; three years until the page's periods have loaded. */
    fun period(): String = periods.firstOrNull { it.isSelected() }?.value ?: DEFAULT_PERIOD

    private fun load(text: String): Observable<UiState<List<FundListItem>>> {
        // Emptying the field goes back from search results to the top funds.
        if (text.isEmpty() && searching) view.resetSearch()
        searching = text.isNotEmpty()
        val filters = filterState.result
        return if (text.isEmpty()) {
            repository.topFunds(period(), filters).compose(RxSchedulers.toUiState()).doOnNext { state ->
                state.onSuccess { list -> list.forEach { fundTypes[it.schemeCode] = it.fundType } }
                view.filterTopFundsByCategory(state, if (filters.isEmpty()) R.string.mf_search_top_funds else R.string.mf_search_filtered_funds)
            }
        } else {
            repository.searchSchemes(text, period(), filters).compose(RxSchedulers.toUiState()).doOnNext { state ->
                state.onSuccess { list ->
                    list.forEach { fundTypes[it.schemeCode] = it.fundType }
                    if (list.isNotEmpty()) remember(text)
                }
                view.filterSearchResults(state)
            }
        }
    }

    private fun remember(text: String) {
        history.remove(text)
        history.add(0, text)
        while (history.size > HISTORY_SIZE) history.removeAt(history.size - 1)
        view.showSearchSuggestions(history.toMutableList())
    }

    fun dispose() = disposables.clear()

    companion object {
        const val QUOTE_PAGE = "mf_quote"
        const val DEFAULT_PERIOD = "3Y"
        const val TYPING_PAUSE_MS = 300L
        const val HISTORY_SIZE = 5
    }
}
