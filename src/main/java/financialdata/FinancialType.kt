package financialdata

/** A kind of the company's financial statements, as the server names it ([value]). */
enum class FinancialType(val value: String) {
    SUMMARY("Summary"),
    QUARTERLY("Quarterly"),
    ANNUAL("Annual")
}
