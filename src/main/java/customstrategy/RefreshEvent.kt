package customstrategy

/** The strategy screen asks for its data again. */
object RefreshEvent
