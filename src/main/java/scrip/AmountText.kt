package scrip

import java.util.Locale

/** An amount as the reports show it: two decimals, grouped. */
fun Double.toAmountText(): String = String.format(Locale.ENGLISH, "%,.2f", this)
