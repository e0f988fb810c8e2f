/*
 * The trade detail screen contract for TradeDetailPresenter: the user's event streams, queries
 * about what is shown, and render calls. The presenter subscribes to these streams in start. When
 * building edit parameters, it reads the trade last shown from getStrategyDetails.
 */
package u50

import com.calrirex.mobile.insta_option_ui.openpasttrade.detail.TradeDetailModule
import com.calrirex.mobile.insta_option_ui.orderresult.TradeInputParameters
import e40.StrategyDetails
import io.reactivex.Observable
import presentation.PotDetailView
import t50.TradeDetailUiEvent
import tradelist.FinancialTypeLabels
import uistate.UiState

/** A strategy trade's detail screen as its presenter sees it: the user's events and what it can show. */
interface UiEvent {
    fun observeDismissEvents(): Observable<TradeDetailUiEvent.Dismiss>
    fun observeRetryEvents(): Observable<TradeDetailUiEvent.Retry>
    fun observeSubmitEvents(): Observable<TradeDetailUiEvent.Submit>
    fun observeExitEvents(): Observable<TradeDetailUiEvent.Exit>
    fun observeDetailEvents(): Observable<TradeDetailUiEvent.Detail>
    fun observeEditEvents(): Observable<TradeDetailUiEvent.Edit>
    /**
     * A refresh reloads the trade but updates only its rows through refreshStrategyRows, rather
     * than a full bind.
     */
    fun observeRefreshRequests(): Observable<TradeDetailUiEvent.Refresh>
    fun observeEditParameterEvents(): Observable<TradeDetailUiEvent.EditParameters>
    fun observeTradeInputEvents(): Observable<TradeDetailUiEvent.TradeInput>
    fun observeCloseEvents(): Observable<TradeDetailUiEvent.Close>
    fun observeBackEvents(): Observable<TradeDetailUiEvent.Back>
    /**
     * Only actions equal to EXIT open the confirm-exit dialog.
     */
    fun observeTradeActionEvents(): Observable<TradeDetailUiEvent.TradeAction>
    fun observeSwipeRefresh(): Observable<Unit>

    /** The trade as last shown. */
    fun getStrategyDetails(): StrategyDetails
    /**
     * When true, back or close first calls onBackRequested before the navigator goes back.
     */
    fun isTradeListAttached(): Boolean
    fun isScreenVisible(): Boolean
    fun hasSectionItems(): Boolean

    fun bindStrategyState(uiModel: UiState<StrategyDetails>, args: TradeDetailModule.TradeDetailInput)
    fun refreshStrategyRows(uiModel: UiState<StrategyDetails>)
    fun renderTradeValidation(uiModel: UiState<PotDetailView.ValidationResult>, isForStrategyActivation: Boolean)
    fun showEditParametersDialog(tradeInputParameters: TradeInputParameters)
    /**
     * success is true only when the server reports the parameters as placed; the message arrives
     * either way.
     */
    fun onEditParametersResult(uiModel: UiState<String>, success: Boolean)
    fun emitPageLoadState()
    /** Validates the user, then reports [tradeAction]. */
    fun onTradeAction(tradeAction: FinancialTypeLabels)
    fun showConfirmExitDialog(apiError: Boolean)
    /**
     * Gets the exit answer: a placed result as its text, otherwise an error carrying the server's
     * text.
     */
    fun showOrderResult(uiModel: UiState<String>)
    fun onOrderResult(uiModel: UiState<String>)
    /** Tells the trades list the detail is going. */
    fun onBackRequested()
}
