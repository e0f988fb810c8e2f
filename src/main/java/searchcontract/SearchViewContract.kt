/*
 * The presenter subscribes to the event streams below when it attaches, reads searchText and
 * watchlistSearchData at the moment an event needs them, and pushes each repository result back as
 * a UiState that starts as loading and ends as success or error, delivered on the main thread.
 */
package searchcontract

import ads.AdsUiEvent
import banner.SellingBanner
import com.calrirex.mobile.quote.search.SearchScripInfo
import com.calrirex.mobile.quote.search.WatchlistSearchData
import exchange.ExchangeItem
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import scrip.Scrip2
import streaming.CommodityResponse
import uistate.UiState

/** The scrip search page as its presenter sees it. */
interface SearchViewContract {
    /**
     * Gets every untrimmed text change, before the trim and the 300 ms pause that gate the search.
     */
    fun onTextChanged(text: String)
    fun onClearClicked()
    /**
     * A newer text cancels the older search, so only the latest search's states arrive.
     */
    fun renderSearch(uiModel: UiState<List<PotDetailPresenter>>)
    /** The history's rows and the string resource of the message shown above them. */
    fun renderHistory(uiModel: UiState<Pair<List<PotDetailPresenter>, Int>>)
    fun onWatchlistScripResult(uiModel: UiState<Pair<SearchScripInfo, String>>)
    fun onDeleteScripResult(uiModel: UiState<Pair<SearchScripInfo, String>>)
    fun renderAddScrip(uiModel: UiState<Pair<ExchangeItem, String>>)
    fun onDeleteScripsResult(uiModel: UiState<Pair<Scrip2, String>>)
    fun onStreamingResponse(streamingResponse: List<CommodityResponse>)
    fun onSellingBanner(sellingBanner: SellingBanner)
    /**
     * The presenter asks for 500 ms batches and skips empty ones.
     */
    fun getDataWithTimeout(timeout: Long, unit: TimeUnit): Observable<List<CommodityResponse>>
    /**
     * Read on a retry: empty text reloads the history instead of searching.
     */
    fun searchText(): String
    /** The watchlist the search was opened from, with its scrips; null when opened from elsewhere. */
    fun watchlistSearchData(): WatchlistSearchData?
    fun clearClicks(): Observable<Unit>
    fun searchTextChanges(): Observable<CharSequence>
    fun selectEvents(): Observable<UiEvent.Select>
    fun adsPrimaryEvents(): Observable<AdsUiEvent.BannerClicked>
    fun adsSecondaryEvents(): Observable<AdsUiEvent.BannerClosed>
    fun sellingBanner(): Observable<UiEvent.SellingBanner>
    fun backPressedEvents(): Observable<UiEvent.BackPressed>
    fun sipEvents(): Observable<UiEvent.Sip>
    fun watchEvents(): Observable<UiEvent.Watch>
    fun historyEvents(): Observable<UiEvent.History>
    fun deleteEvents(): Observable<UiEvent.Delete>
    fun refreshEvents(): Observable<UiEvent.Refresh>
    fun selectScripEvents(): Observable<UiEvent.SelectScrip>
    fun scripClickedEvents(): Observable<UiEvent.ScripClicked>
}
