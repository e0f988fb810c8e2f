package uiutil

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** A rupee amount as the order forms show it: the rupee sign and two decimals, e.g. "₹ 1,234.50". */
fun BigDecimal.paisaToRsInString(): String =
    "\u20b9 " + DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.ENGLISH)).format(setScale(2, RoundingMode.HALF_UP))

fun Double.paisaToRsInString(): String = BigDecimal(toString()).paisaToRsInString()
