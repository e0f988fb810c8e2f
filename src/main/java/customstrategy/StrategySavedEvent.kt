package customstrategy

/** The strategy was saved. */
object StrategySavedEvent
