package uihelpers

import formatting.AmountFormatter
import java.util.Locale

/** The amount as a plain number with two decimals (e.g. 25000.00), which reads back with toFloat(). */
fun Double.format(): String = String.format(Locale.US, "%.2f", this)

/** The amount in rupees, grouped in thousands (e.g. ₹25,000.00). */
fun Double.formatAmount(): String = AmountFormatter.format(this)
