package financialdata

/** A statement's lines, in the order of quoteutil.financialTypeIds. */
class FinancialDetails(val rows: List<FinancialRow>)
