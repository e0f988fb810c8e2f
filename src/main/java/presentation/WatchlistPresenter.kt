package presentation

import androidx.core.os.bundleOf
import com.calrirex.mobile.quote.search.SearchScripInfo
import com.calrirex.mobile.quote.search.WatchlistSearchData
import events.ScreenEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import navigation.ChartNavigator
import navigation.OptionChainNavigator
import navigation.PlaceOrderNavigator
import navigation.StockDetailsNavigator
import rearrange.toScripInfoReArrange
import searchcontract.SearchPresenter
import model.SortFilterData
import sortfilter.SortFilter
import uimodel.UiModel
import watchlistdomain.Watchlist
import watchlistdomain.WatchlistRepository
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Runs the watchlist page: loads the customer's watchlists (or the suggested ones for a customer
 * with none) and the chosen watchlist's scrips with their live prices, creates and renames
 * watchlists, deletes scrips, and opens the manage and rearrange pages. A sort and the filters chosen in
 * the sort/filter sheet hold for the watchlist until another watchlist is chosen, and the sheet reopens with them;
 * an empty choice (the sheet's Reset) is no filter. A row's Buy or
 * Sell opens the order form for its scrip, its option chain button the chain of the scrip's options, its
 * Details the scrip's stock details and its Chart the scrip's full-screen chart; the menu's notifications
 * open the notifications page.
 */
class WatchlistPresenter @Inject constructor(
    private val view: WatchlistView,
    private val repository: WatchlistRepository,
    private val placeOrderNavigator: PlaceOrderNavigator,
    private val optionChainNavigator: OptionChainNavigator,
    private val chartNavigator: ChartNavigator,
    private val stockDetails: StockDetailsNavigator
) {
    private val disposables = CompositeDisposable()
    private var filter: SortFilter? = null
    private var scrips: List<WatchlistScrip> = emptyList()
    private var scripsLoad: Disposable? = null

    fun attachView() {
        view.streamingActive.subscribe { loadHome() }.addTo(disposables)
        view.refreshes().subscribe { loadScrips() }.addTo(disposables)
        view.watchlistSelections().subscribe { filter = null; loadScrips(it.watchlist) }.addTo(disposables)
        view.createWatchlistClicks().subscribe { view.showCreateWatchlist() }.addTo(disposables)
        view.newWatchlistClicks().subscribe { view.showAddWatchlist() }.addTo(disposables)
        view.createWatchlistEvents().subscribe { created(repository.create(it.name)) }.addTo(disposables)
        view.addScripEvents().subscribe { event ->
            created(repository.create(event.suggested.name, event.suggested.scrips))
        }.addTo(disposables)
        view.updateWatchlistEvents().switchMap { event ->
            repository.rename(event.id, event.name).map<UiModel<watchlistdomain.WatchlistUpdate>> { UiModel.Success(it) }
                .onErrorReturn { UiModel.Error(it) }.onMain()
        }.subscribe { view.renderUpdatedWatchlist(it) }.addTo(disposables)
        view.watchlistsManagedEvents().switchMap {
            repository.names().map<UiModel<List<Watchlist>>> { UiModel.Success(it) }.onErrorReturn { UiModel.Error(it) }.onMain()
        }.subscribe { names ->
            view.renderWatchlists(names)
            if (names is UiModel.Success && names.data.isNotEmpty()) loadScrips()
        }.addTo(disposables)
        view.deleteScripEvents().subscribe { event -> deleteScrip(event.scrip) }.addTo(disposables)
        Observable.merge(view.searchFilterClicks(), view.holdingFilterClicks()).subscribe { view.showSortFilter(filter?.data) }.addTo(disposables)
        view.filterAppliedEvents().subscribe {
            filter = it.filter.takeIf { applied -> applied.data != SortFilterData() }
            view.renderScrips(UiModel.Success(scrips.filtered()), filter)
        }.addTo(disposables)
        view.manageWatchlistEvents().subscribe { view.openPageForResult("ManageWatchlist", bundleOf()) }.addTo(disposables)
        view.rearrangeScripsEvents().subscribe { event ->
            if (view.isWatchlistEditable()) view.openPageForResult("dragwatchlist", bundleOf("scripReArrangeInput" to event.input))
            else view.showCannotEditScrips()
        }.addTo(disposables)
        view.buyScripEvents().subscribe { placeOrder(it.scrip, true) }.addTo(disposables)
        view.sellScripEvents().subscribe { placeOrder(it.scrip, false) }.addTo(disposables)
        view.optionChainEvents().subscribe { optionChainNavigator.openOptionChain(it.scrip.scrip) }.addTo(disposables)
        view.scripDetailsEvents().subscribe { stockDetails.openDetails(it.scrip.scrip, it.scrip.scrip.symbol) }.addTo(disposables)
        view.scripChartEvents().subscribe { chartNavigator.openChart(it.scrip.scrip) }.addTo(disposables)
        view.notificationsEvents().subscribe { view.openPageForResult(Presenter.NOTIFICATION_PAGE, bundleOf()) }.addTo(disposables)
        view.searchClicks().subscribe {
            // The search adds to the watchlist on screen, and knows its scrips.
            val searchData = view.selectedWatchlist()?.let { list -> WatchlistSearchData(list.id, scrips.map { SearchScripInfo(it.scrip, it.scrip.scripCode) }) }
            if (view.isWatchlistEditable()) view.openPageForResult(PortfolioPresenter.SEARCH, bundleOf("pageSource" to "Watchlist", SearchPresenter.WATCHLIST to searchData)) else view.showCannotAddScrips()
        }.addTo(disposables)
        view.getDataWithTimeout(500, TimeUnit.MILLISECONDS).subscribe { view.onStreamingResponse(it) }.addTo(disposables)
    }

    fun detachView() = disposables.clear()

    private fun placeOrder(row: WatchlistScrip, buy: Boolean) =
        placeOrderNavigator.placeOrder(row.scrip.exchangeCode, row.scrip.scripCode, buy)

    private fun loadHome() {
        repository.home().map<UiModel<WatchlistHomeData>> { home ->
            val lists = home.watchlists.orEmpty()
            UiModel.Success(
                if (lists.isEmpty()) WatchlistHomeData(home.suggested.orEmpty(), null)
                else WatchlistHomeData(null, UserWatchlists(lists, RecommendedWatchlist(lists.firstOrNull { it.isDefault } ?: lists.first())))
            )
        }.onErrorReturn { UiModel.Error(it) }.onMain().startWith(UiModel.Loading)
            .subscribe { home ->
                view.renderHome(home, filter)
                if (home is UiModel.Success && home.data.userWatchlists != null) loadScrips()
            }.addTo(disposables)
    }

    private fun loadScrips(watchlist: Watchlist? = view.selectedWatchlist()) {
        val id = watchlist?.id ?: return
        scripsLoad?.let { disposables.remove(it) }
        scripsLoad = repository.scrips(id).map<UiModel<List<WatchlistScrip>>> { list -> UiModel.Success(list.map { WatchlistScrip(it) }) }
            .onErrorReturn { UiModel.Error(it) }.onMain().startWith(UiModel.Loading)
            .subscribe { model ->
                // Until the list's scrips come in none are known, so the search does not take another list's.
                scrips = (model as? UiModel.Success)?.data.orEmpty()
                view.renderScrips(if (model is UiModel.Success) UiModel.Success(scrips.filtered()) else model, filter)
            }.addTo(disposables)
    }

    private fun created(call: Observable<Watchlist>) {
        call.map<UiModel<Watchlist>> { UiModel.Success(it) }.onErrorReturn { UiModel.Error(it) }.onMain()
            .startWith(UiModel.Loading)
            .subscribe { model ->
                view.renderCreatedWatchlist(model)
                if (model is UiModel.Success) loadScrips(model.data)
            }.addTo(disposables)
    }

    private fun deleteScrip(scrip: WatchlistScrip) {
        val watchlist = view.selectedWatchlist() ?: return
        if (!watchlist.isEditable) return view.showCannotEditScrips()
        repository.deleteScrip(watchlist.id, scrip.scrip.toScripInfoReArrange()).onMain()
            .subscribe({ loadScrips(watchlist) }, { view.renderScrips(UiModel.Error(it), filter) }).addTo(disposables)
    }

    /** The scrips that pass the applied filters (the sort is the view's). */
    private fun List<WatchlistScrip>.filtered() = filter?.data?.let { data -> filter { data.matches(it.sector, it.instrument, it.scores) } } ?: this

    private fun <T> Observable<T>.onMain() = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
