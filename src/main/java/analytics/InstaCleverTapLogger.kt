package analytics

import javax.inject.Inject

/** The option screens' marketing events, written through the app's [CleverTapLogger]. */
class InstaCleverTapLogger @Inject constructor(private val logger: CleverTapLogger) {

    /** A payment for option funds: its amount and whether it succeeded or failed. */
    fun logFundTransfer(result: Pair<String, String>) =
        logger.logEvent("FnO_FundTransfer", mapOf("amount" to result.first, "status" to result.second))

    fun logEvent(eventName: String, properties: Map<String, Any?>) = logger.logEvent(eventName, properties)
}
