package mapper

import id0.HoldingRowSource
import streaming.Quote
import ye0.HoldingRow
import java.util.Locale
import javax.inject.Inject

/** How the portfolio shows amounts and live prices. */
class EquityUiMapper @Inject constructor() {

    /** A live price with its move from the previous close: "1,512.30  +12.30 (0.82%)". */
    fun price(quote: Quote): String =
        "${money(quote.lastPrice)}  ${signed(quote.change)} (${String.format(Locale.US, "%.2f", quote.changePercent)}%)"

    /** The holdings as their rows show them, each moving with its scrip's live prices. */
    fun map(rows: List<HoldingRow>): List<HoldingRowSource> = rows.map { HoldingRowSource(it) }

    companion object {
        fun money(value: Double): String = String.format(Locale.US, "%,.2f", value)

        fun signed(value: Double): String = (if (value >= 0) "+" else "") + money(value)

        /** An amount with its share of [base]: "+1,200.00 (4.50%)". */
        fun gain(value: Double, percent: Double): String = "${signed(value)} (${String.format(Locale.US, "%.2f", percent)}%)"
    }
}
