package xj

/** Amounts as the reports show them: grouped thousands, two decimals. */
object MoneyFormatter {
    fun format(amount: Double): String = String.format(java.util.Locale.ENGLISH, "%,.2f", amount)
}
