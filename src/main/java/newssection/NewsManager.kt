/*
 * Builds the held-scrips news section of the portfolio screen and keeps each row's quote key, so
 * that live ticks update the price shown on each row. createSection must run before ticks can
 * reach any row.
 */
package newssection

import article.NewsArticle
import com.xwray.groupie.Section
import dashboard.DashboardRowItem
import dz.QuoteKey
import homehelper.HeaderItem
import io.reactivex.Observer
import mapper.EquityUiMapper
import presentation.PortfolioUiEvent
import streaming.CommodityResponse
import text.TextValue

/** News on the held scrips, each with its scrip's live price; a tapped row opens the scrip's quote. */
class NewsManager(private val mapper: EquityUiMapper, private val events: Observer<PortfolioUiEvent>) {

    private var shown: List<NewsArticle> = emptyList()
    /**
     * Rows grouped by their article's quote key; a list, since several articles may share one
     * scrip.
     */
    private val rows = mutableMapOf<QuoteKey, MutableList<DashboardRowItem>>()

    /** The articles shown, whose scrips' prices the screen asks for. */
    fun articles(): List<NewsArticle> = shown

    fun createSection(articles: List<NewsArticle>): Section {
        shown = articles
        // Rows of a previous section are forgotten, so ticks no longer update them.
        rows.clear()
        return Section().apply {
            setHeader(HeaderItem("News on your holdings", "Search") { events.onNext(PortfolioUiEvent.NewsSearchClicked) })
            // Each row starts with the article's previous close and is registered under its
            // request's key.
            addAll(articles.map { article ->
                DashboardRowItem(
                    TextValue.fromText(article.symbol), TextValue.fromText(article.headline), EquityUiMapper.money(article.previousClose)
                ) { events.onNext(PortfolioUiEvent.NewsClicked(article)) }
                    .also { rows.getOrPut(article.request().key) { mutableListOf() } += it }
            })
        }
    }

    fun onStreamResponse(response: CommodityResponse) {
        // A tick for an unknown key is ignored; otherwise every row of that scrip takes the new
        // price.
        rows[response.key]?.forEach { it.setValue(mapper.price(response.quote)) }
    }
}
