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
    fun assetTypeSelections(): Observable<Int>
    fun getSelectedAssetType(): AssetType?
    fun refreshSignals(): Observable<Unit>
    fun expandClicks(): Observable<Unit>
    fun observeEventA(): Observable<DematHoldingsEvent.EquityClicked>
    fun observeEventB(): Observable<DematHoldingsEvent.BackClicked>
    fun observeEventC(): Observable<DematHoldingsEvent.MoreClicked>
    fun observeEventD(): Observable<DematHoldingsEvent.ScrollToTop>
    fun observeEventE(): Observable<DematHoldingsEvent.SearchChanged>
    fun observeEventF(): Observable<DematHoldingsEvent.SortChanged>
    fun observeEventG(): Observable<DematHoldingsEvent.ItemSelected>
    fun observeEventH(): Observable<DematHoldingsEvent.NotificationClicked>
    fun observeEventI(): Observable<DematHoldingsEvent.FilterChanged>
    fun observeEventJ(): Observable<DematHoldingsEvent.ShareClicked>
    fun observeEventK(): Observable<DematHoldingsEvent.DetailsClicked>
    fun observeEventL(): Observable<DematHoldingsEvent.DownloadClicked>
    fun observeEventM(): Observable<DematHoldingsEvent.RefreshClicked>
    fun renderUiModel(event: UiState<HoldingsUiModel>)
    fun onStreamingResponse(items: List<CommodityResponse>)
    fun showMoreButtonSheet(data: MorePageData)
    fun showUnlistedScripDialog(equity: HoldingRow)
    fun updateExpandIcon()

    /** The live prices of the scrips the page asked for, gathered over [timeout]. */
    fun getDataWithTimeout(timeout: Long, unit: TimeUnit): Observable<List<CommodityResponse>>
}
