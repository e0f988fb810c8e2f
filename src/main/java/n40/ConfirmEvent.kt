package n40

/** The scenario typed on the scenario page (forecast price, days) is to be worked out. */
object ConfirmEvent
