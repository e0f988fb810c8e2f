package n40

import events.OptionLeg

/** What the P&L chart tab's presenter hears from its tab. */
sealed class LifecycleEvent {

    /** The tab is on screen again: it shows its latest curve. */
    object Resumed : LifecycleEvent()

    /** The host page handed the tab the strategy's legs: the curve is worked out from them. */
    data class LegsReceived(val legs: List<OptionLeg>) : LifecycleEvent()
}
