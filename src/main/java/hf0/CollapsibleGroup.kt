package hf0

import com.calrirex.mobile.R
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

    /** The contract's name and its underlying's live price, shown first once a derivative's tab gives them. */
    private val contract = FundamentalRowItem(R.string.quote_label_contract)
    private val underlying = FundamentalRowItem(R.string.quote_label_underlying)

    init {
        addAll(rows.values)
    }

    fun setSummary(summary: String) {
        if (getPosition(contract) < 0) add(0, contract)
        setRow(contract, summary)
    }

    /** The underlying's live price (a derivative's spot, or the index an option is written on). */
    fun bindUnderlying(quote: Quote) {
        if (quote.lastPrice == 0.0) return
        if (getPosition(underlying) < 0) add(if (getPosition(contract) < 0) 0 else 1, underlying)
        setRow(underlying, quote.displayText)
    }

    /** The day's figures, shown for a single contract and left out for a spread, whose legs have their own. */
    fun setChartVisible(visible: Boolean) {
        val shown = getPosition(rows.getValue(ids.LAST_PRICE)) >= 0
        if (visible && !shown) addAll(rows.values)
        if (!visible && shown) rows.values.forEach { remove(it) }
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

    private fun set(id: Int, value: String) = setRow(rows.getValue(id), value)

    private fun setRow(row: FundamentalRowItem, value: String) {
        if (row.value != value) {
            row.value = value
            row.notifyChanged()
        }
    }

    private fun price(value: Double) = "%.2f".format(value)
}
