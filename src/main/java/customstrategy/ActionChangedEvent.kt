package customstrategy

/** A leg's buy/sell was switched. */
object ActionChangedEvent
