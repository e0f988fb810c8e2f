package tradeexit

import com.calrirex.mobile.insta_option_ui.openpasttrade.exitall.ExitPositionTrade
import io.reactivex.Observable
import uistate.UiState

/** The exit-all screen as its presenter sees it: the open trades to pick from, the confirmation and the exit's result. */
interface TradeExitAllView {
    fun exitAllClicks(): Observable<Unit>

    fun showExitAllConfirmation()

    fun exitTradesEvents(): Observable<TradeExitAllEvent.ExitTrades>

    fun showTrades(tradelist: List<ExitPositionTrade>)

    fun exitCompletedEvents(): Observable<TradeExitAllEvent.ExitCompleted>

    fun renderExitResult(uiModel: UiState<String>)
}
