package id0

import af0.ExchangeItem
import ads.AdsUiEvent
import banner.SellingBanner
import bd0.UiEvent
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import streaming.CommodityResponse
import uistate.UiState
import ye0.HoldingRow
import ye0.HoldingTypeFilter

/** The equity holdings page as its presenter sees it. */
interface EquityView {
    fun observeDetailEvents(): Observable<UiEvent.Detail>
    fun observeHoldingEvents(): Observable<UiEvent.Holding>
    fun observeTabSelection(): Observable<UiEvent.TabSelect>
    fun observeSortEvents(): Observable<UiEvent.Sort>
    fun observeFilterEvents(): Observable<UiEvent.Filter>
    fun observeEquityTabEvents(): Observable<UiEvent.EquityTab>
    fun observeSortChangeEvents(): Observable<UiEvent.SortChange>
    fun observeNavigationEvents(): Observable<UiEvent.Navigation>
    fun observeStreamingEvents(): Observable<UiEvent.Streaming>
    fun observeSearchEvents(): Observable<UiEvent.Search>
    fun observeRefreshEvents(): Observable<UiEvent.Refresh>
    fun observeSectionEvents(): Observable<UiEvent.Section>
    fun observeEditEvents(): Observable<UiEvent.Edit>
    fun observeAdsClickEvents(): Observable<AdsUiEvent.BannerClicked>
    fun observeAdsBannerEvents(): Observable<AdsUiEvent.BannerClosed>
    fun swipeRefreshes(): Observable<Unit>
    fun hasMoreData(): Boolean

    /** A load of the holdings ([exchange] and [typeFilter] as chosen before it). */
    fun onEquityLoaded(uiModel: UiState<List<HoldingRow>>, exchange: ExchangeItem?, typeFilter: HoldingTypeFilter?)

    /** Shows [rows] again (a tab, sort or filter changed); [isRefresh] recounts the tabs, over every row when [rebuildHoldingIds]. */
    fun renderHoldings(rows: List<HoldingRow>?, exchange: ExchangeItem?, holdingType: HoldingTypeFilter, isRefresh: Boolean, rebuildHoldingIds: Boolean)

    fun onSellingBannerLoaded(sellingBanner: SellingBanner)
    fun onStreamingUpdate(streamingResponse: List<CommodityResponse>)
    fun onEditHoldingState(uiModel: UiState<String>)

    /** The live prices of the scrips the page asked for, gathered over [timeout]. */
    fun getDataWithTimeout(timeout: Long, unit: TimeUnit): Observable<List<CommodityResponse>>
}
