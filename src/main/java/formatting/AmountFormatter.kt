package formatting

import java.text.NumberFormat
import java.util.Locale

/** Amounts in rupees, grouped in thousands with two decimals, e.g. ₹123,456.50. */
object AmountFormatter {

    fun format(amount: Double): String = "₹" + NumberFormat.getNumberInstance(Locale.US).apply {
        minimumFractionDigits = 2
        maximumFractionDigits = 2
    }.format(amount)

    fun format(amount: Int): String = format(amount.toDouble())
}
