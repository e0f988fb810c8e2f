package financialdata

/** One line of a statement: its value for each period, newest first. */
class FinancialRow(val values: List<FinancialValue>)
