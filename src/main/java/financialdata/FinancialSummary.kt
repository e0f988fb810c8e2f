package financialdata

/** A statement line's latest figure and its [growth] (per cent) over the period before. */
class FinancialSummary(val label: String, val value: Double, val growth: Double)
