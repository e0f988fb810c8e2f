package domain

import com.calrirex.trading.core.trade.OrderAction

/** The calls the page shows: of these sides, in these states, and against the target as [targetFilter] says. */
data class AdviceFilterModel(
    val actionFilter: List<OrderAction> = AdviceFilterTags.actionBoth,
    val stateFilter: List<AdviceState> = AdviceFilterTags.stateBoth,
    val targetFilter: TargetState = TargetState.TargetStateNone
) {
    /** The sides kept, as the page's filter icon reads them. */
    val assets: List<OrderAction> get() = actionFilter

    /** The states kept. */
    val tags: List<AdviceState> get() = stateFilter

    val targetState: TargetState get() = targetFilter
}
