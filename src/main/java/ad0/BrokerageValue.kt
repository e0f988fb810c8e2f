package ad0

/** One charge in the brokerage breakdown: its [label] and the amount as the server gives it. */
data class BrokerageValue(val label: String, val value: String)
