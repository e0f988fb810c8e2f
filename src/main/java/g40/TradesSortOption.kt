package g40

/** The orders the trades list's sort sheet offers; [query] is how the server names each. */
enum class TradesSortOption(val query: String) {
    Option1("latest"), Option2("oldest"), Option3("pnlHigh"), Option4("pnlLow"),
    Option5("nameAsc"), Option6("nameDesc"), Option7("marginHigh"), Option8("marginLow")
}
