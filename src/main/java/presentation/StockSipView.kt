/*
 * Splits into renders of the presenter's UiState results, getters it reads on demand, and
 * Observable streams of UiEvent that it subscribes to in start.
 */
package presentation

import android.os.Bundle
import cart.ScripDetail
import cart.ScripInfo
import com.xwray.groupie.OnItemLongClickListener
import filter.StockSipFilter
import io.reactivex.Observable
import recommendation.Recommendation
import scrip.Scrip2
import streaming.CommodityResponse
import uistate.UiState
import java.util.concurrent.TimeUnit

/** The stock SIP list as its presenter and rows see it; a long press on a row switches edit mode. */
interface StockSipView : OnItemLongClickListener {
    fun renderRecommendations(uiModel: UiState<List<Recommendation>>)
    /**
     * The filter is paired with the list it produced.
     */
    fun renderFilteredRecommendations(uiModel: UiState<Pair<List<Recommendation>, StockSipFilter>>)
    fun renderCartScrips(uiModel: UiState<List<ScripDetail>>)
    fun renderAddScrip(uiModel: UiState<Pair<ScripDetail, String>>)
    fun renderDeleteScrip(uiModel: UiState<Pair<Scrip2, String>>)
    fun onAddScrip(info: ScripInfo)
    fun onStreamingResponse(streamingResponse: List<CommodityResponse>)
    /**
     * The presenter asks for a 500 millisecond timeout and passes each list to
     * onStreamingResponse.
     */
    fun getDataWithTimeout(timeout: Long, unit: TimeUnit): Observable<List<CommodityResponse>>
    fun showSortFilter()
    fun currentFilter(): StockSipFilter
    /**
     * When the cart icon is clicked, the presenter reads only the second value, the cart's scrips.
     */
    fun cartSelection(): Pair<Boolean, List<Scrip2>>
    fun openPageForResult(pageId: String, args: Bundle)

    fun swipeRefreshes(): Observable<Unit>
    fun searchClicks(): Observable<Unit>
    fun filterClicks(): Observable<Unit>
    fun filterChanges(): Observable<UiEvent.FilterChanged>
    fun notificationClicks(): Observable<UiEvent.Notification>
    fun cartClicks(): Observable<UiEvent.CartClick>
    fun refreshEvents(): Observable<UiEvent.Refresh>
    fun applyEvents(): Observable<UiEvent.Apply>
    fun sortEvents(): Observable<UiEvent.Sort>
    fun reloadEvents(): Observable<UiEvent.Reload>
    fun addScripEvents(): Observable<UiEvent.AddScrip>
}
