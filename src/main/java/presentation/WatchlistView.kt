/*
 * Declares the contract between the watchlist page and `WatchlistPresenter`. The view supplies
 * user input as Rx streams and current state through getters such as `selectedWatchlist`. The
 * presenter pushes results back as `UiModel` values through the render methods, passing its
 * current `SortFilter` along so the view can sort and mark the filters. Pages open through
 * `openPageForResult` by page id with a `Bundle` of arguments. Streaming quotes come in through
 * `getDataWithTimeout` and are handed back to `onStreamingResponse`.
 */
package presentation

import ads.AdsUiEvent
import android.os.Bundle
import banner.SellingBanner
import events.ScreenEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import model.SortFilterData
import sortfilter.SortFilter
import streaming.CommodityResponse
import uimodel.UiModel
import watchlistdomain.Watchlist
import watchlistdomain.WatchlistUpdate
import java.util.concurrent.TimeUnit

/** The watchlist page as its presenter sees it. */
interface WatchlistView {
    /** The page's loads: the first one and each refresh. */
    val streamingActive: PublishSubject<ScreenEvent>

    /**
     * Receives `Loading` first, then `Success` or `Error`; the filter is null when none applies.
     */
    fun renderHome(uiModel: UiModel<WatchlistHomeData>, model: SortFilter?)
    fun renderScrips(uiModel: UiModel<List<WatchlistScrip>>, model: SortFilter?)
    fun renderWatchlists(data: UiModel<List<Watchlist>>)
    fun renderCreatedWatchlist(uiModel: UiModel<Watchlist>)
    fun renderUpdatedWatchlist(data: UiModel<WatchlistUpdate>)
    fun coachMarks(): CoachMarkConfig
    fun showCreateWatchlist()
    fun showAddWatchlist()
    fun showCannotAddScrips()
    fun showCannotEditScrips()
    /**
     * Null opens the sheet with nothing chosen.
     */
    fun showSortFilter(data: SortFilterData?)
    fun showSellingBanner(sellingBanner: SellingBanner)
    /**
     * Null when no watchlist is on screen; the presenter then skips loading scrips and deleting.
     */
    fun selectedWatchlist(): Watchlist?
    fun isWatchlistEditable(): Boolean
    fun onStreamingResponse(streamingResponse: List<CommodityResponse>)
    /**
     * The presenter subscribes with a 500 ms timeout and passes each list to
     * `onStreamingResponse`.
     */
    fun getDataWithTimeout(timeout: Long, unit: TimeUnit): Observable<List<CommodityResponse>>
    fun openPageForResult(pageId: String, args: Bundle)

    fun scripDetailsEvents(): Observable<WatchlistUiEvent.ScripDetails>
    fun searchFilterClicks(): Observable<Unit>
    fun holdingFilterClicks(): Observable<Unit>
    fun refreshes(): Observable<Unit>
    fun searchClicks(): Observable<Unit>
    fun newWatchlistClicks(): Observable<Unit>
    fun createWatchlistClicks(): Observable<Unit>
    fun watchlistSelections(): Observable<WatchlistUiEvent.WatchlistSelected>
    fun updateWatchlistEvents(): Observable<WatchlistUiEvent.UpdateWatchlist>
    fun createWatchlistEvents(): Observable<WatchlistUiEvent.CreateWatchlist>
    fun manageWatchlistEvents(): Observable<WatchlistUiEvent.ManageWatchlist>
    fun watchlistsManagedEvents(): Observable<WatchlistUiEvent.WatchlistsManaged>
    fun filterAppliedEvents(): Observable<WatchlistUiEvent.FilterApplied>
    fun deleteScripEvents(): Observable<WatchlistUiEvent.DeleteScrip>
    fun addScripEvents(): Observable<WatchlistUiEvent.AddScrip>
    fun scripChartEvents(): Observable<WatchlistUiEvent.ScripChart>
    fun optionChainEvents(): Observable<WatchlistUiEvent.OptionChain>
    fun rearrangeScripsEvents(): Observable<WatchlistUiEvent.RearrangeScrips>
    fun buyScripEvents(): Observable<WatchlistUiEvent.BuyScrip>
    fun sellScripEvents(): Observable<WatchlistUiEvent.SellScrip>
    fun notificationsEvents(): Observable<WatchlistUiEvent.Notifications>
    fun bannerClicks(): Observable<AdsUiEvent.BannerClicked>
    fun bannerCloses(): Observable<AdsUiEvent.BannerClosed>
}
