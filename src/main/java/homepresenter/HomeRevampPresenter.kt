/*
 * Turns the home view's event streams into server calls and sends each result back to a matching
 * view callback. Every call goes through deliver, which renders a loading state, runs the request
 * on the io scheduler and renders success or error on the main scheduler. All subscriptions, both
 * the long-lived event listeners and each request, share one CompositeDisposable. loadHome clears
 * that container before it subscribes again, and detach clears it. Taps that name a page are
 * resolved here and opened through the navigator or an outside activity.
 */
package homepresenter

import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.calrirex.fundtransfer.FundTransferPages
import explore.ProductExplorePresenter
import homehelper.HomeAction
import homemodel.HomeData
import homemodel.HomeSection
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import schedulers.RxSchedulers
import screen.ScreenNavigator
import sellingbanner.SellingBannerHelper
import uistate.UiState
import user.UserManager
import javax.inject.Inject

/**
 * The home's logic: it asks the server for the user's sections, then for each page of sections
 * the list needs, and for every tab, refresh and edit the user makes; it opens the pages the
 * user's taps name.
 */
class HomeRevampPresenter @Inject constructor(
    private val view: HomeRevampView,
    private val api: HomeApi,
    private val userManager: UserManager,
    private val navigator: ScreenNavigator,
    private val bannerHelper: SellingBannerHelper,
    private val activity: FragmentActivity
) {
    /**
     * Holds the event listeners and every request that deliver or the watchlist flow starts, so
     * clearing it also drops requests still in flight.
     */
    private val disposables = CompositeDisposable()

    /**
     * Clearing first means a second call replaces the listeners instead of adding a second set
     * that would send each request twice. The listeners are in place before the first sections
     * request is sent.
     */
    fun loadHome() {
        disposables.clear()
        listenToSections()
        listenToTabs()
        listenToActions()
        // The first emission is skipped. Each later user change resets lazy loading, tells the
        // view when it is active, and asks for the sections again, because the client code sent
        // with them may now differ.
        disposables.add(userManager.onUserChange().skip(1).subscribe {
            view.resetLazyLoad()
            if (view.isActive()) view.onSubscriptionChanged(it.toString())
            loadSections()
        })
        loadSections()
    }

    /**
     * After this no render callback reaches the view, since pending requests are disposed with the
     * listeners.
     */
    fun detach() = disposables.clear()

    /**
     * Sends the client code, or an empty string for a guest.
     */
    private fun loadSections() = api.sections(clientCode()).deliver(view::onSections)

    /**
     * The sections are joined by constant name, not by key. For example, [KeyIndices, Portfolio]
     * becomes "KeyIndices,Portfolio", not "MyPortfolio".
     */
    private fun data(sections: List<HomeSection>, tab: String, refresh: Boolean): Single<HomeData> =
        api.data(clientCode(), sections.joinToString(",") { it.name }, tab, refresh)

    private fun listenToSections() {
        // A lazy-load page is fetched with no tab and no refresh flag.
        disposables.add(view.loadSectionsEvents().subscribe { data(it.sections, "", false).deliver(view::onHomeData) })
        // A pull-to-refresh sends the chosen mover type as the tab, so the market statistics
        // section comes back for the same chip.
        disposables.add(view.swipeRefreshes().subscribe { data(it, selectedMoverType(), true).deliver(view::onRefreshData) })
        // An explicit refresh and a change to the key indices both reload the view's default
        // sections with refresh set.
        disposables.add(view.refreshEvents().map { Unit }.mergeWith(view.keyIndicesChangedEvents().map { Unit }).subscribe {
            data(view.defaultSections(), "", true).deliver(view::onHomeDataUpdate)
        })
    }

    private fun listenToTabs() {
        // The view turns the tab name into the numeric category that the advice call takes.
        disposables.add(view.researchTabEvents().subscribe {
            api.advice(view.researchTabIndex(it.tabName)).map { ideas -> HomeData(researchIdeas = ideas) }.deliver(view::onAdviceData)
        })
        // Two separate requests with their own callbacks: all ideas, and, only when a mover chip
        // is chosen, page 1 of that mover type.
        disposables.add(view.fetchAdviceEvents().subscribe {
            api.advice(ALL_IDEAS).map { ideas -> HomeData(researchIdeas = ideas) }.deliver(view::onAdviceData)
            selectedMoverType().takeIf { type -> type.isNotEmpty() }?.let { type ->
                api.movers(type, 1).map { movers -> HomeData(marketStatistics = movers) }.deliver(view::onAdviceMarketData)
            }
        })
        // A chip choice makes no request here; it is only handed back to the view.
        disposables.add(view.chipEvents().subscribe { view.onChipSelected(it.label, it.position) })
        disposables.add(view.fiiDiiTabEvents().subscribe { api.fiiDii().deliver(view::onFiiDiiData) })
        disposables.add(view.marketMoversTabEvents().subscribe {
            val request = view.marketMoversRequest(it.tabName, it.page)
            api.movers(request.type, request.page).map { movers -> HomeData(marketStatistics = movers) }
                .deliver(view::onMarketStatisticsData)
        })
        // Only the hot stocks section is asked for, with the tab name as the exchange choice and
        // refresh set.
        disposables.add(view.hotStocksTabEvents().subscribe {
            data(listOf(HomeSection.HotStocks), it.tabName, true).deliver(view::onHomeDataUpdate)
        })
        disposables.add(view.optionStrategiesTabEvents().subscribe {
            data(listOf(HomeSection.OptionStrategies), it.tabName, false).deliver(view::onOptionStrategiesData)
        })
        disposables.add(view.aceProductEvents().subscribe {
            api.aceProductUrl(clientCode(), it.product).deliver(view::onAceProductUrl)
        })
    }

    private fun listenToActions() {
        // Cards with an empty page id are ignored; other ids go through userPage before they are
        // opened.
        disposables.add(view.itemClickEvents().subscribe { if (it.card.pageId.isNotEmpty()) navigator.openScreen(userManager.userPage(it.card.pageId)) })
        disposables.add(view.navigationEvents().subscribe { open(it.action) })
        // This bypasses deliver, so no loading state is rendered. Success and failure both end as
        // a message, and a user with no editable watchlist gets the error text.
        disposables.add(view.watchlistEvents().subscribe { event ->
            disposables.add(
                api.watchlists(clientCode())
                    .flatMap { lists ->
                        val editable = lists.firstOrNull { it.get("isEditable")?.asBoolean == true }
                            ?: return@flatMap Single.error(IllegalStateException("You have no watchlist to add the scrip to"))
                        // The add call's answer is dropped and replaced by the list's name, which
                        // the success message shows.
                        api.addToWatchlist(
                            clientCode(),
                            mapOf("id" to editable.get("id").asInt, "exchangeCode" to event.scrip.exchangeCode, "scripCode" to event.scrip.scripCode)
                        ).map { editable.get("name").asString }
                    }
                    .subscribeOn(RxSchedulers.DEFAULT.io)
                    .observeOn(RxSchedulers.DEFAULT.main)
                    .subscribe({ view.showMessage("${event.scrip.symbol} added to $it") }, { view.showMessage(it.message.orEmpty()) })
            )
        })
    }

    /**
     * Maps each home action to a screen id, a view call or an outside activity.
     */
    private fun open(action: HomeAction) {
        when (action) {
            HomeAction.OpenSearch -> navigator.openScreen(SEARCH)
            HomeAction.OpenProfile -> navigator.openScreen(PROFILE)
            HomeAction.OpenFundTransfer -> navigator.openScreen(FundTransferPages.FUND_TRANSFER)
            HomeAction.OpenAccountActivation -> navigator.navigateTo(ACCOUNT_OPENING, false)
            HomeAction.EditKeyIndices -> view.openEditKeyIndices(view.currentKeyIndices())
            is HomeAction.OpenPage -> navigator.openScreen(action.pageId)
            is HomeAction.SeeAll -> navigator.openScreen(MORE_PRODUCTS, bundleOf(ProductExplorePresenter.SECTION to action.section))
            is HomeAction.OpenAceProduct -> {
                // The partner's page opens outside the app; the price feed reconnects once the home stops.
                bannerHelper.markPending()
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.url)))
            }
        }
    }

    /** The server's name of the mover measure on the chosen chip; empty for none or for the FII/DII chip. */
    private fun selectedMoverType(): String {
        val label = view.selectedChip().first
        // A label such as "FII/DII" gives ""; any other label asks the view for its page 1 request
        // and keeps only the type.
        return if (label.isEmpty() || "FII" in label || "DII" in label) "" else view.marketMoversRequest(label, 1).type
    }

    /**
     * A guest sends an empty client code.
     */
    private fun clientCode() = if (userManager.isLoggedIn()) userManager.clientCode() else ""

    /** Shows loading, then the answer or the failure. */
    private fun <T : Any> Single<T>.deliver(render: (UiState<T>) -> Unit) {
        // Loading is rendered at once on the caller's thread, before the request is subscribed.
        render(UiState.LoadingState)
        disposables.add(
            subscribeOn(RxSchedulers.DEFAULT.io)
                .observeOn(RxSchedulers.DEFAULT.main)
                .subscribe({ render(UiState.SuccessState(it)) }, { render(UiState.ErrorState(it)) })
        )
    }

    private companion object {
        /**
         * The advice category used when every idea is fetched.
         */
        const val ALL_IDEAS = 1
        const val SEARCH = "search_quote"
        const val PROFILE = "my_profile"
        const val ACCOUNT_OPENING = "jetverifymobile"
        const val MORE_PRODUCTS = "moreproduct"
    }
}
