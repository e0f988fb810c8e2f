package xj

import java.util.Locale

/** A whole rupee amount with grouped thousands, e.g. ₹1,000. */
fun formatAmount(amount: Int): String = String.format(Locale.ENGLISH, "₹%,d", amount)
