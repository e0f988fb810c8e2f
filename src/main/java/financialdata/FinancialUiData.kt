package financialdata

/** The summary page: the [summary] period it compares and its lines. */
class FinancialUiData(val summary: String, val summaries: List<FinancialSummary>)
