package customstrategy

/** The option chain of the index was asked for. */
object OptionChainEvent
