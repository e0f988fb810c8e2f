package formatting

import java.util.Locale

/** A price with two decimals, e.g. 1234.5 as "1234.50". */
fun Double.toPriceText(): String = String.format(Locale.US, "%.2f", this)

/** A percentage with two decimals in brackets, e.g. 5.0 as "(5.00%)". */
fun Double.toPercentText(): String = String.format(Locale.US, "(%.2f%%)", this)
