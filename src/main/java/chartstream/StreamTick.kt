package chartstream

/** A live tick as the chart page's appendStream reads it: price, quantity and time. */
data class StreamTick(val price: Double, val quantity: Int, val time: String)
