package m60

import com.calrirex.trading.core.trade.Exchange
import hn0.InputFormat
import java.text.NumberFormat
import java.util.Locale
import presentation.PotDetailFormatter

/** Prices and P&L as the option screens show them. */
object PnlFormatter {

    /** [value] with the decimals [exchange] quotes in (4 for currency, else 2); null for no number. */
    fun formatRate(value: Double, exchange: Exchange): String? {
        if (value.isNaN() || value.isInfinite()) return null
        return PotDetailFormatter.formatPrice(value.toFloat(), exchange)
    }

    /** [value] in rupees, grouped in thousands, with the decimals of [format], e.g. ₹1,250.50. */
    fun formatAmount(value: Float, format: InputFormat): String = "₹" + NumberFormat.getNumberInstance(Locale.US).apply {
        minimumFractionDigits = format.decimals
        maximumFractionDigits = format.decimals
    }.format(value.toDouble())
}
