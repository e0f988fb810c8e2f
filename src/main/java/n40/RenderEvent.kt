package n40

/**
 * The scenario page showed its scenarios: each slot's P&L ([pnls]) and the forecast prices and
 * days the user worked out so far.
 */
class RenderEvent(val pnls: FloatArray, val forecastValues: List<Float>, val expiryValues: List<Int>)
