package c40

/** One of the strategy's net greeks: its name ([key]), its value ([callGreeks]) and what it tells ([putGreeks]). */
data class GreekItem(val key: String, val callGreeks: Float, val putGreeks: String)
