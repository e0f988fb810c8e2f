package n40

/** The scenario page's scenarios are to be emptied. */
object ResetEvent
