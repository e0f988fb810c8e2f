package filters

/** The order a filter asks for; [query] is how the server names it (null: the list's own order). */
enum class SortOption(val query: String?) { None(null), Latest("latest"), Oldest("oldest"), HighestPnl("pnlHigh") }
