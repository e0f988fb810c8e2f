package m60

import com.calrirex.trading.core.trade.Exchange
import hn0.InputFormat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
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

    /** [value] in rupees, grouped in thousands with two decimals, e.g. ₹1,250.50 (a loss keeps its minus sign). */
    fun format(value: Double): String = (if (value < 0) "-₹" else "₹") + NumberFormat.getNumberInstance(Locale.US).apply {
        minimumFractionDigits = 2
        maximumFractionDigits = 2
    }.format(Math.abs(value))

    /** A P&L of [value] rupees as shown on the scenario page: a plus sign when [isProfit], e.g. +₹120.50 or -₹79.50. */
    fun format(value: Float, isProfit: Boolean): String = (if (isProfit) "+" else "") + format(value.toDouble())

    /** [value] in rupees with four decimals, as currency options are quoted, e.g. ₹0.0125. */
    fun formatPrecise(value: Double): String = (if (value < 0) "-₹" else "₹") + "%.4f".format(Locale.US, Math.abs(value))

    /** A percentage [text] with a plus sign when [isPositive], e.g. +1.25; a fall keeps its own minus. */
    fun formatPercent(text: String, isPositive: Boolean): String = if (isPositive) "+$text" else text

    /** A P&L of [value] rupees with its sign, e.g. +₹120.50 or -₹79.50. */
    fun formatPnl(value: Float): String = (if (value >= 0f) "+" else "") + format(value.toDouble())

    /** [text] in the gain colour when [isGain], else in the loss colour. */
    fun colorPnl(text: String, isGain: Boolean): CharSequence = SpannableString(text).apply {
        setSpan(ForegroundColorSpan(if (isGain) GAIN_COLOR else LOSS_COLOR), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private const val GAIN_COLOR = 0xFF2E7D32.toInt()
    private const val LOSS_COLOR = 0xFFC62828.toInt()
}
