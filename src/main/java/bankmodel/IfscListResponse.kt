package bankmodel

/** The banks an IFSC names; search type 0 when it names one, so no choice is asked. */
class IfscListResponse(val banks: List<BankNameItem>, val searchTypes: List<SearchType>) {
    class SearchType(val type: Int)
}
