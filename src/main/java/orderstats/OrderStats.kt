package orderstats

/** The orders placed from a chart: how many buys and sells, and whether one of them is still live. */
data class OrderStats(private val buys: Int, private val sells: Int, private val live: Boolean) {

    fun buyCount() = buys

    fun sellCount() = sells

    fun totalCount() = buys + sells

    /** 1 while an order is live, else 0. */
    fun liveFlag() = if (live) 1 else 0
}
