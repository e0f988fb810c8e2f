package errorreport

/** One error worth reporting: the screen it happened on, the call that failed, and what happened. */
data class ErrorReport(val screen: String, val api: String, val message: String)
