package common

import java.util.Locale

/** A price as the order screens show it: two decimals. */
fun Double.formatPrice(): String = String.format(Locale.ENGLISH, "%.2f", this)
