package n40

/** A leg's side, option type, strike or lots changed: the strategy's figures are to be worked out again. */
object ToggleChanged
