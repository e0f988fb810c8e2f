package m30

import com.xwray.groupie.Section
import e30.MarketTab
import h10.QuoteNewsBinding
import homemodel.PortfolioSummary
import io.reactivex.Observer
import o30.TextRowItem
import t20.HomeEvent
import java.util.Locale

/**
 * The customer's holdings: on the portfolio start page a heading with their client code, then a
 * row a card; on the older home the invested and current values and the gain, shown only while
 * the portfolio is [enabled] for the user.
 */
class PortfolioManager(private val events: Observer<HomeEvent>, private val userId: String) {

    private var enabled = true
    private val tab = MarketTab()

    constructor(events: Observer<HomeEvent>, enabled: Boolean) : this(events, "") {
        this.enabled = enabled
    }

    fun fetchHoldings(cards: List<QuoteNewsBinding.Card>): Section = Section().apply {
        setHeader(TextRowItem("Portfolio", userId))
        addAll(cards.map { TextRowItem(it.title, it.subtitle) })
    }

    fun create(summary: PortfolioSummary): MarketTab {
        tab.showRows("Portfolio", if (!enabled) emptyList() else listOf(
            TextRowItem("Invested", money(summary.invested)),
            TextRowItem("Current value", money(summary.current)),
            TextRowItem("Gain", String.format(Locale.US, "%+,.2f", summary.gain))
        ))
        return tab
    }

    /** Shows [summary] again, with the portfolio turned on or off for the user. */
    fun update(summary: PortfolioSummary, enabled: Boolean) {
        this.enabled = enabled
        create(summary)
    }

    private fun money(value: Double) = String.format(Locale.US, "%,.2f", value)
}
