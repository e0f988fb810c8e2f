package newsdata

/** The news kinds the quote's news tab shows, one page each, in page order. */
object NewsTypes {
    val types = listOf(NewsType("Results"), NewsType("Corporate"), NewsType("Markets"))
}
