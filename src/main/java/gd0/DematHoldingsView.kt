/*
 * Declares what DematHoldingsPresenter reads and drives. Asset-type selections, refreshSignals and
 * refresh clicks each trigger a load, which reads getSelectedAssetType at that moment and sends
 * the result to renderUiModel. Non-empty price lists from getDataWithTimeout go to
 * onStreamingResponse. Equity, more, notification and expand clicks are routed to their dialogs,
 * sheets or screens.
 */
package gd0

import com.calrirex.mobile.portfolio.mutualfund.buttonbottomsheet.MorePageData
import com.calrirex.trading.core.AssetType
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import streaming.CommodityResponse
import uistate.UiState
import ye0.HoldingRow
import ye0.HoldingsUiModel

/** The demat holdings page as its presenter sees it. */
interface DematHoldingsView {
    /**
     * The presenter maps each emission to Unit and uses it only to trigger a load; the type itself
     * is read through getSelectedAssetType.
     */
    fun assetTypeSelections(): Observable<Int>
    /**
     * Only MUTUAL_FUND loads fund holdings. Any other value, null included, loads equity holdings.
     */
    fun getSelectedAssetType(): AssetType?
    fun refreshSignals(): Observable<Unit>
    fun expandClicks(): Observable<Unit>
    /**
     * For each click, a row whose scrip code is zero or below goes to showUnlistedScripDialog;
     * other rows open the quote screen.
     */
    fun observeEquityClicks(): Observable<DematHoldingsEvent.EquityClicked>
    fun observeBackClicks(): Observable<DematHoldingsEvent.BackClicked>
    fun observeMoreClicks(): Observable<DematHoldingsEvent.MoreClicked>
    fun observeScrollToTop(): Observable<DematHoldingsEvent.ScrollToTop>
    fun observeSearchChanges(): Observable<DematHoldingsEvent.SearchChanged>
    fun observeSortChanges(): Observable<DematHoldingsEvent.SortChanged>
    fun observeItemSelections(): Observable<DematHoldingsEvent.ItemSelected>
    fun observeNotificationClicks(): Observable<DematHoldingsEvent.NotificationClicked>
    fun observeFilterChanges(): Observable<DematHoldingsEvent.FilterChanged>
    fun observeShareClicks(): Observable<DematHoldingsEvent.ShareClicked>
    fun observeDetailsClicks(): Observable<DematHoldingsEvent.DetailsClicked>
    fun observeDownloadClicks(): Observable<DematHoldingsEvent.DownloadClicked>
    fun observeRefreshClicks(): Observable<DematHoldingsEvent.RefreshClicked>
    fun renderUiModel(event: UiState<HoldingsUiModel>)
    fun onStreamingResponse(items: List<CommodityResponse>)
    fun showMoreButtonSheet(data: MorePageData)
    fun showUnlistedScripDialog(equity: HoldingRow)
    fun updateExpandIcon()

    /** The live prices of the scrips the page asked for, gathered over [timeout]. */
    fun getDataWithTimeout(timeout: Long, unit: TimeUnit): Observable<List<CommodityResponse>>
}
