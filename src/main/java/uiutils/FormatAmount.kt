package uiutils

import java.math.BigDecimal
import valueformat.ValueFormatter

/** A rupee amount as the order pages show it ("25,000.00"). */
fun formatAmount(amount: BigDecimal): String = ValueFormatter.format(amount.toDouble())
