package search

/** A mutual fund scheme found by a search. */
data class FundResult(val fund: Fund) {

    data class Fund(val code: String, val name: String)
}
