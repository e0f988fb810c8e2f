package hf0

import com.xwray.groupie.Section
import ef0.FinancialTypeIds
import streaming.Quote
import th0.QuoteDetail

/**
 * The quote's overview grid: the figures [ids] names, filled from the scrip's details and kept
 * current by its live quote.
 */
class CollapsibleGroup(private val ids: FinancialTypeIds) : Section() {

    private val rows = ids.all.associateWith { FundamentalRowItem(it) }

    init {
        addAll(rows.values)
    }

    fun bindDetail(detail: QuoteDetail) {
        set(ids.OPEN, price(detail.open))
        set(ids.HIGH, price(detail.high))
        set(ids.LOW, price(detail.low))
        set(ids.PREVIOUS_CLOSE, price(detail.previousClose))
        set(ids.LOT_SIZE, detail.lotSize.toString())
        set(ids.TICK_SIZE, price(detail.tickSize))
    }

    fun bindQuote(quote: Quote) {
        if (quote.lastPrice == 0.0) return
        set(ids.LAST_PRICE, quote.displayText)
        set(ids.CHANGE, "%.2f (%.2f%%)".format(quote.change, quote.changePercent))
    }

    private fun set(id: Int, value: String) {
        val row = rows.getValue(id)
        if (row.value != value) {
            row.value = value
            row.notifyChanged()
        }
    }

    private fun price(value: Double) = "%.2f".format(value)
}
