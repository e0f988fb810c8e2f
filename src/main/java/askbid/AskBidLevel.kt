package askbid

/** One level of market depth: the bid and the ask at that level, with their quantities. */
data class AskBidLevel(val bidPrice: Double, val bidQty: Int, val askPrice: Double, val askQty: Int)
