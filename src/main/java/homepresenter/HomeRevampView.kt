/*
 * Describes the home page as its presenter drives it. The presenter reads state through the query
 * methods, subscribes to each event stream once per loadHome, and pushes results through the on…
 * callbacks. Most callbacks first get a loading state and then either success or error.
 */
package homepresenter

import homehelper.HomeEvent
import homemodel.AceProductUrl
import homemodel.HomeData
import homemodel.HomeSection
import homemodel.MarketMoversRequest
import homemodel.MarketStatisticsResponse
import indicesmodel.KeyIndicesData
import io.reactivex.Observable
import uistate.UiState

/** The home page as its presenter sees it: the user's events and the data shown for them. */
interface HomeRevampView {
    fun defaultSections(): List<HomeSection>
    /**
     * The chosen chip's label and position. The presenter treats an empty label as no chip chosen.
     */
    fun selectedChip(): Pair<String, Int>
    fun currentKeyIndices(): KeyIndicesData
    /**
     * Gives the advice category for a research tab.
     */
    fun researchTabIndex(tabName: String): Int
    /**
     * Gives the server's mover type and the page for a mover tab.
     */
    fun marketMoversRequest(tabName: String, page: Int): MarketMoversRequest
    /**
     * Checked before the subscription-change message is shown.
     */
    fun isActive(): Boolean

    /**
     * Emits one event per page of sections that lazy loading asks for.
     */
    fun loadSectionsEvents(): Observable<HomeEvent.LoadSections>
    /**
     * Carries the sections that a pull-to-refresh should reload.
     */
    fun swipeRefreshes(): Observable<List<HomeSection>>
    fun refreshEvents(): Observable<HomeEvent.Refresh>
    fun keyIndicesChangedEvents(): Observable<HomeEvent.KeyIndicesChanged>
    fun aceProductEvents(): Observable<HomeEvent.AceProduct>
    fun researchTabEvents(): Observable<HomeEvent.ResearchTab>
    fun fetchAdviceEvents(): Observable<HomeEvent.FetchAdvice>
    fun chipEvents(): Observable<HomeEvent.ChipSelected>
    fun fiiDiiTabEvents(): Observable<HomeEvent.FiiDiiTab>
    fun marketMoversTabEvents(): Observable<HomeEvent.MarketMoversTab>
    fun hotStocksTabEvents(): Observable<HomeEvent.HotStocksTab>
    fun optionStrategiesTabEvents(): Observable<HomeEvent.OptionStrategiesTab>
    fun itemClickEvents(): Observable<HomeEvent.ItemClick>
    fun navigationEvents(): Observable<HomeEvent.Navigation>
    fun watchlistEvents(): Observable<HomeEvent.Watchlist>

    /**
     * The data callbacks below are called on the main scheduler and get a loading state before the
     * answer.
     */
    fun onSections(uiModel: UiState<out List<HomeSection>>)
    fun onHomeData(uiModel: UiState<HomeData>)
    fun onHomeDataUpdate(uiModel: UiState<HomeData>)
    fun onRefreshData(uiModel: UiState<HomeData>)
    fun onAdviceData(uiModel: UiState<HomeData>)
    fun onAdviceMarketData(uiModel: UiState<HomeData>)
    fun onMarketStatisticsData(uiModel: UiState<HomeData>)
    fun onFiiDiiData(uiModel: UiState<MarketStatisticsResponse>)
    fun onOptionStrategiesData(uiModel: UiState<HomeData>)
    fun onAceProductUrl(uiModel: UiState<AceProductUrl>)
    /**
     * Called with the chip as chosen; no data comes with it.
     */
    fun onChipSelected(chipLabel: String, position: Int)
    fun onSubscriptionChanged(message: String)
    fun openEditKeyIndices(model: KeyIndicesData)
    /**
     * Called on a user change, before the sections are asked for again.
     */
    fun resetLazyLoad()
    fun showMessage(message: String)
}
