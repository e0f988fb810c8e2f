package formatting

import java.util.Locale

/** An amount as a field takes it: whole rupees without decimals, else two decimals, e.g. "10000" or "2500.50". */
fun Double.toFormattedAmount(): String =
    if (this % 1.0 == 0.0) String.format(Locale.US, "%.0f", this) else String.format(Locale.US, "%.2f", this)
