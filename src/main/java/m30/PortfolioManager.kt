package m30

import com.xwray.groupie.Section
import h10.QuoteNewsBinding
import io.reactivex.Observer
import o30.TextRowItem
import t20.HomeEvent

/** The customer's holdings on the portfolio start page: a heading with their client code, then a row a card. */
class PortfolioManager(private val events: Observer<HomeEvent>, private val userId: String) {

    fun fetchHoldings(cards: List<QuoteNewsBinding.Card>): Section = Section().apply {
        setHeader(TextRowItem("Portfolio", userId))
        addAll(cards.map { TextRowItem(it.title, it.subtitle) })
    }
}
