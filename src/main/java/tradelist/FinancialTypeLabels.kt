package tradelist

/** What a trade row's action does to its trade. */
enum class FinancialTypeLabels { EXIT }
