package t20

import h10.HomeData
import h10.HomeSection
import h10.IpoTab
import indicesmodel.KeyIndicesData as IndicesModel
import io.reactivex.Observable
import uistate.UiState

/** The older home as its presenter sees it. */
interface HomeView {
    /** The sections a market tab shows (the list is laid out again for them). */
    fun sectionsForTab(tab: String): List<HomeSection>

    /** The sections of the page of the list shown first. */
    fun currentSections(): List<HomeSection>

    /** Pull to refresh, with the sections to load again. */
    fun sectionRefreshes(): Observable<List<HomeSection>>

    /** The indices shown, null before they load. */
    fun indicesModel(): IndicesModel?

    fun eduMoInfo(): String

    fun selectedTabName(): String

    fun selectedMarketMoverTitle(): String

    fun bannerEvents(): Observable<HomeEvent.ShowBanner>
    fun refreshEvents(): Observable<HomeEvent.Refresh>

    /** The next page of sections the list needs. */
    fun loadMoreEvents(): Observable<List<HomeSection>>
    fun detailEvents(): Observable<HomeEvent.ShowDetails>
    fun editMarketsEvents(): Observable<HomeEvent.ShowEditMarkets>
    fun notificationEvents(): Observable<HomeEvent.ShowNotifications>
    fun searchEvents(): Observable<HomeEvent.ShowSearch>
    fun fundTransferEvents(): Observable<HomeEvent.ShowFundTransfer>
    fun resetEvents(): Observable<HomeEvent.Reset>

    fun onIndicesClicked(model: IndicesModel)
    fun onIpoTabSelected(ipoTab: IpoTab)
    fun showMessage(message: String)

    /** The data of the sections shown before the section list comes. */
    fun onHomeDataState(uiModel: UiState<HomeData>)

    /** The movers again, for the measure picked. */
    fun onHomeDataStateSnapshot(homeData: HomeData)
    fun onSectionsState(uiModel: UiState<List<HomeSection>>)
    fun onIndicesState(uiModel: UiState<IndicesModel>)

    /** The data of one page of sections. */
    fun onHomeStateChanged(uiModel: UiState<HomeData>)

    /** The data of a pull to refresh. */
    fun onHomeRefresh(uiModel: UiState<HomeData>)
}
