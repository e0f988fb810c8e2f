package financialdata

/** A statement figure of one [period] (crore rupees, or rupees for earnings a share). */
class FinancialValue(val period: String, val value: Double)
