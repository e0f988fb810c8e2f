package potdata

/**
 * The option dashboard as the server sends it: the trade summary, the learning cards, the
 * ready-made strategies, the underlyings for custom strategies, the pot categories and the market
 * prediction. A part the user may not see is null.
 */
data class PotDetailsModel(
    val summary: Summary?,
    val items: List<EduItem>?,
    val scrips: List<Strategy>?,
    val sectionList: SectionList?,
    val detail: Detail?,
    val categories: Categories?,
    val marketPrediction: PotDetailState?
) {
    data class Summary(val isShowInterestReportVisible: Boolean, val counts: Counts)

    data class Counts(val openCount: Int, val pendingCount: Int, val closedCount: Int)

    data class EduItem(val title: String, val text: String)

    /** A ready-made strategy on an underlying, with the underlying's scrip for its live price. */
    data class Strategy(
        val id: Int,
        val name: String,
        val symbol: String,
        val view: String,
        val exchangeCode: Int,
        val scripCode: Int,
        val lotSize: Int
    )

    data class SectionList(val items: List<PotCategory>)

    data class Detail(val name: String)

    data class Categories(val data: FreeOptionData)
}
