package n40

/** The user asked for the overview again. */
object RetryEvent
