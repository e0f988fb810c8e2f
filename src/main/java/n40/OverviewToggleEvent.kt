package n40

/** The overview was shown ([shown] true: the button read "show" before the tap) or hidden. */
data class OverviewToggleEvent(val shown: Boolean)
