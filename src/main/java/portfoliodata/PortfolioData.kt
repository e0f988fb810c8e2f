package portfoliodata

import article.NewsArticle

/**
 * The portfolio dashboard's data from the server (Portfolio/GetPortfolio), worked out there for the
 * chosen filter; a section the server leaves out is null.
 */
data class PortfolioData(
    val summary: Summary?,
    val nonPoa: NonPoa?,
    val assets: List<Asset>?,
    val insights: List<Insight>?,
    val profitLoss: ProfitLoss?,
    val insurances: List<Card>?,
    val bonds: List<Card>?,
    val banners: List<Card>?,
    val articles: List<NewsArticle>?,
    val events: List<Event>?,
    val eduMo: List<Card>?
) {
    data class Summary(val invested: Double, val current: Double, val gain: Double, val gainPercent: Double, val dayGain: Double)

    /** Holdings that need the customer's authorisation before they can be sold. */
    data class NonPoa(val pending: Int, val pageId: String)

    /** One asset class: its values, when they were last worked out (epoch ms) and the page of its holdings. */
    data class Asset(
        val type: String, val name: String, val invested: Double, val current: Double, val gain: Double,
        val gainPercent: Double, val updatedAt: Long, val pageId: String
    )

    data class Insight(val title: String, val detail: String)

    data class ProfitLoss(val unrealised: Double, val today: Double, val realised: Double)

    /** A card that opens a page: an insurance policy, a bond, a banner, a lesson. */
    data class Card(val title: String, val detail: String, val pageId: String)

    /** A corporate event of a held scrip; [type] is the event type the events page lists by. */
    data class Event(val type: Int, val symbol: String, val date: String, val detail: String)
}
