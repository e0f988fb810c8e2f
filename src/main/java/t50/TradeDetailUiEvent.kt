package t50

import com.calrirex.mobile.insta_option_ui.orderresult.TradeInputParameters
import tradelist.FinancialTypeLabels

/**
 * What happens on a strategy trade's detail screen: its rows, dialogs and the exit confirmation
 * (whose confirm is a [Submit]) report here.
 */
interface TradeDetailUiEvent {
    object Dismiss : TradeDetailUiEvent
    object Retry : TradeDetailUiEvent
    object Detail : TradeDetailUiEvent
    /** The edit-parameters action of the trade's overview was tapped. */
    object Edit : TradeDetailUiEvent
    object Close : TradeDetailUiEvent
    object Back : TradeDetailUiEvent

    /** The exit (or cancel) was confirmed. */
    interface Submit : TradeDetailUiEvent

    /** The exit or cancel button was tapped for the trade on [symbol]. */
    data class Exit(val mode: a40.StrategyInfo.Mode, val symbol: String) : TradeDetailUiEvent

    /** Load the trade again; [silently] keeps the rows in place while it loads. */
    data class Refresh(val silently: Boolean) : TradeDetailUiEvent

    /** Open the edit dialog with [params]. */
    data class EditParameters(val params: TradeInputParameters) : TradeDetailUiEvent

    /** The edit dialog's new [params], to be saved. */
    data class TradeInput(val params: TradeInputParameters) : TradeDetailUiEvent

    /** A validated action on the trade. */
    data class TradeAction(val action: FinancialTypeLabels) : TradeDetailUiEvent
}
