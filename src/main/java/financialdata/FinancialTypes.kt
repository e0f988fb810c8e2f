package financialdata

/** The statement kinds the key financials tab shows, one page each, in page order. */
object FinancialTypes {
    fun all(): List<FinancialType> = FinancialType.values().toList()
}
