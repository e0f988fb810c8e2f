/*
 * Gives the search presenter its inputs as observables (text changes, clicks, row events and
 * buffered price ticks) and receives its results as history, search-result and streaming states.
 */
package instasearch

import com.calrirex.mobile.data.trade.Price
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import searchcontract.PotDetailPresenter
import streaming.CommodityResponse
import streamstate.StreamingState
import uistate.UiState

/** The option search page as its presenter sees it. */
interface InstaSearchView {
    fun currentSearchText(): String
    fun hasSectionItems(): Boolean
    /** The history's rows and the string resource of the message shown above them. */
    fun showHistory(uiModel: UiState<Pair<List<PotDetailPresenter>, Int>>)
    fun showSearchResults(uiModel: UiState<List<PotDetailPresenter>>)
    fun searchTextChanges(): Observable<CharSequence>
    fun backClicks(): Observable<Unit>
    fun clearClicks(): Observable<Unit>
    fun onSearchTextChanged(text: String)
    fun onClearRequested()
    fun selectEvents(): Observable<UiEvent.Select>
    fun clearEvents(): Observable<UiEvent.Clear>
    /**
     * Query events come through here too; the presenter goes back on a Query only when its page
     * source is not empty.
     */
    fun backEvents(): Observable<UiEvent.Back>
    fun updateStreamingData(streamingResponse: List<CommodityResponse>)
    fun showStreamingState(it: UiState<Pair<Triple<Int, Float, Price>, StreamingState>>)
    /**
     * Ticks are gathered into lists over each timeout; the presenter asks for 500 ms batches and
     * skips empty ones.
     */
    fun onBufferedStreamReceived(timeout: Long, unit: TimeUnit): Observable<List<CommodityResponse>>
}
