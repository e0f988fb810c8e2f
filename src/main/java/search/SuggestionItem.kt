package search

/** A search suggestion under the manual entry field; its text is what the dropdown shows. */
sealed class SuggestionItem(val code: String, val label: String) {

    class Equity(code: String, label: String) : SuggestionItem(code, label)

    class MutualFund(name: String, val fund: FundResult.Fund) : SuggestionItem(fund.code, name)

    override fun toString() = label
}
