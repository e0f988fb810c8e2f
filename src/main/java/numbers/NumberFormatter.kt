package numbers

import java.util.Locale

/** Prices as the strategy screen shows them. */
object NumberFormatter {
    fun formatPrice(value: Double): String = String.format(Locale.US, "%.2f", value)

    /** Currency prices carry four decimals. */
    fun formatFourDecimals(value: Double): String = String.format(Locale.US, "%.4f", value)
}
