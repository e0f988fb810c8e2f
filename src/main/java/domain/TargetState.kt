package domain

/** Where a call stands against its target price; [TargetStateNone] when the filter asks for neither. */
sealed class TargetState {

    /** The price has reached the target (for a buy at or above it, for a sell at or below it). */
    object Achieved : TargetState()

    /** The price has not reached the target yet. */
    object Pending : TargetState()

    object TargetStateNone : TargetState()

    companion object {
        /** The filter sheet's "no target option chosen", which is no target filter. */
        val NonSelected: TargetState = TargetStateNone
    }
}
