package t20

import h10.HomeData
import h10.HomeSection
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import schedulers.RxSchedulers
import screen.ScreenNavigator
import uistate.UiState
import user.UserManager
import javax.inject.Inject

/**
 * The older home's logic: the data of the sections shown first, then the user's section list a
 * page at a time as the list needs it; pull to refresh, the movers' measure, a market tab, the
 * indices after an edit, and the pages the user's taps name.
 */
class HomePresenter @Inject constructor(
    private val view: HomeView,
    private val api: HomePageApi,
    private val userManager: UserManager,
    private val navigator: ScreenNavigator
) {
    private val disposables = CompositeDisposable()

    fun attach() {
        disposables.addAll(
            view.loadMoreEvents().subscribe { data(it, refresh = false).deliver(view::onHomeStateChanged) },
            view.sectionRefreshes().subscribe { data(it, refresh = true).deliver(view::onHomeRefresh) },
            view.refreshEvents().subscribe { onRefresh(it) },
            view.resetEvents().subscribe { api.keyIndices(clientCode()).deliver(view::onIndicesState) },
            view.editMarketsEvents().subscribe { view.indicesModel()?.let(view::onIndicesClicked) },
            view.bannerEvents().subscribe { navigator.openScreen(it.pageId) },
            view.detailEvents().subscribe { navigator.openScreen(it.pageId) },
            view.notificationEvents().subscribe { navigator.openScreen(NavigationTarget.Notification.pageId) },
            view.searchEvents().subscribe { navigator.openScreen(SEARCH) },
            view.fundTransferEvents().subscribe { navigator.openScreen(it.pageId) },
        )
        data(view.currentSections(), refresh = false).deliver(view::onHomeDataState)
        api.sections(clientCode()).map { keys -> keys.mapNotNull { HomeSection.fromKey(it) } }.deliver(view::onSectionsState)
    }

    fun detach() = disposables.clear()

    /** A market tab lays the list out again for its sections; without a tab the movers' measure changed. */
    private fun onRefresh(event: HomeEvent.Refresh) {
        if (event.tab != null) {
            view.sectionsForTab(event.tab)
            return
        }
        disposables.add(data(listOf(HomeSection.MarketMovers), refresh = false)
            .subscribeOn(RxSchedulers.DEFAULT.io).observeOn(RxSchedulers.DEFAULT.main)
            .subscribe({ view.onHomeDataStateSnapshot(it) }, { view.showMessage(it.message.orEmpty()) }))
    }

    /** The data of [sections]; the movers in the measure picked. */
    private fun data(sections: List<HomeSection>, refresh: Boolean): Single<HomeData> =
        api.data(clientCode(), sections.joinToString(",") { it.key }, moverType(view.selectedMarketMoverTitle()), refresh)

    private fun clientCode() = if (userManager.isLoggedIn()) userManager.clientCode() else ""

    /** Shows loading, then the answer or the failure. */
    private fun <T : Any> Single<T>.deliver(render: (UiState<T>) -> Unit) {
        render(UiState.LoadingState)
        disposables.add(subscribeOn(RxSchedulers.DEFAULT.io).observeOn(RxSchedulers.DEFAULT.main)
            .subscribe({ render(UiState.SuccessState(it)) }, { render(UiState.ErrorState(it)) }))
    }

    companion object {
        const val SEARCH = "search_quote"

        /** The server's name of a movers tab's measure. */
        fun moverType(title: String) = when (title) {
            "Losers" -> "Losers"
            "By Volume" -> "ActiveByVolume"
            "By Value" -> "ActiveByValue"
            else -> "Gainers"
        }
    }
}
