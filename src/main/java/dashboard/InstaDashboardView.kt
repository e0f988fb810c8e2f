/*
 * The dashboard presenter reads the user's actions as typed event streams and pushes results back
 * through render calls that take a UiState, so loading, success and error all reach the view. Some
 * actions pass through validation: the presenter sends activate and mega option events to
 * validateEvent and acts on them only when they come back on validatedEvents as the parent.
 */
package dashboard

import com.calrirex.trading.core.ScripInfo
import io.reactivex.Observable
import orderconfirm.OrderConfirmData
import ordermodel.OrderPreviewData
import potdata.FreeOptionData
import potdata.PotDetailState
import potdata.PotDetailsModel
import uistate.UiState

/** The option dashboard as its presenter sees it: the user's events and what it can show. */
interface InstaDashboardView {
    /**
     * The presenter passes a free option category's symbol and the position that was tapped.
     */
    fun setSelection(data: String, position: Int)
    fun refreshOptions()
    fun getSymbolOrDefault(): String
    fun isFullScreen(): Boolean
    fun isScreenActive(): Boolean
    fun onMaxLotExceeded(maxLotSize: Int)
    fun getSelectedName(): String
    fun setReportData(data: String)
    fun marketPredictionEvents(): Observable<FreeOptionsPotDetailEvent.MarketPredictionClicked>
    fun freeOptionEvents(): Observable<FreeOptionsPotDetailEvent.FreeOptionClicked>
    fun customOptionEvents(): Observable<FreeOptionsPotDetailEvent.CustomOptionClicked>
    fun megaOptionEvents(): Observable<FreeOptionsPotDetailEvent.MegaOptionClicked>
    fun itemEvents(): Observable<FreeOptionsPotDetailEvent.ItemClicked>
    /**
     * Carries both the first tap and the ActivateOption confirmation; the presenter tells them
     * apart by type.
     */
    fun activateEvents(): Observable<FreeOptionsPotDetailEvent.ActivateClicked>
    fun searchEvents(): Observable<FreeOptionsPotDetailEvent.SearchClicked>
    fun searchOpenEvents(): Observable<FreeOptionsPotDetailEvent.SearchOpened>
    fun watchlistEvents(): Observable<FreeOptionsPotDetailEvent.WatchlistClicked>
    fun watchlistAddEvents(): Observable<FreeOptionsPotDetailEvent.WatchlistAdded>
    fun proModeEvents(): Observable<FreeOptionsPotDetailEvent.ProModeEvent>
    fun proModeToggleEvents(): Observable<FreeOptionsPotDetailEvent.ProModeToggled>
    fun paymentEvents(): Observable<FreeOptionsPotDetailEvent.PaymentClicked>
    fun refreshEvents(): Observable<FreeOptionsPotDetailEvent.Refresh>
    fun sectionEvents(): Observable<FreeOptionsPotDetailEvent.SectionClicked>
    fun validatedEvents(): Observable<FreeOptionsPotDetailEvent.Validated>
    fun bannerEvents(): Observable<FreeOptionsPotDetailEvent.BannerClicked>
    fun infoEvents(): Observable<FreeOptionsPotDetailEvent.InfoClicked>
    fun closeEvents(): Observable<FreeOptionsPotDetailEvent.CloseClicked>
    fun showActivateOptions()
    /**
     * The presenter acts on such an event only when it returns wrapped in Validated on
     * validatedEvents.
     */
    fun validateEvent(parentEvent: FreeOptionsPotDetailEvent)
    fun optionEduEvents(): Observable<FreeOptionsPotDetailEvent.OptionEduClicked>
    fun optionEduShownEvents(): Observable<FreeOptionsPotDetailEvent.OptionEduShown>
    fun modifyOrderEvents(): Observable<FreeOptionsPotDetailEvent.ModifyOrder>
    fun openTradeEvents(): Observable<FreeOptionsPotDetailEvent.OpenTradeClicked>
    fun getSectionTitle(): String
    /**
     * The pair holds the categories' data and the symbol to select; the presenter passes true so
     * that symbol is preselected.
     */
    fun renderFreeOptions(uiModel: UiState<Pair<FreeOptionData, String>>, preSelectSymbol: Boolean)
    fun renderRefresh(uiModel: UiState<PotDetailsModel>)
    /**
     * Gets the dashboard reloaded after activation; loading and error states pass through
     * unchanged.
     */
    fun renderUserUpdate(uiModel: UiState<PotDetailsModel>)
    fun renderMarketPrediction(uiModel: UiState<Pair<PotDetailState, List<ScripInfo>>>)
    fun renderMarketPredictionUpdate(uiModel: UiState<Pair<PotDetailState, List<ScripInfo>>>)
    fun renderOrderPreview(uiModel: UiState<Triple<Int, Pair<Double, OrderPreviewData>, OrderConfirmData>>)
    fun onRefresh()
    /**
     * The presenter merges this with refresh taps and pro mode switches, and each emission reloads
     * the dashboard.
     */
    fun getRefreshSignal(): Observable<Unit>
    fun getDefaultSymbol(): String
    fun getReportData(): String
    fun getSelectedSymbol(): String
    fun getPosition(): Int
    fun getFreeOptionItems(): List<String>
}
