package viewext

import java.util.Locale

/** A change as the reports show it: signed, two decimals. */
fun Double.toChangeText(): String = String.format(Locale.ENGLISH, "%+,.2f", this)
