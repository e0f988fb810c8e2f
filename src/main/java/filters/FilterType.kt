package filters

/** Which trades the trades list keeps, by state; [query] is how the server names it (null: all). */
enum class FilterType(val query: String?) { All(null), Open("open"), Closed("closed"), Pending("pending"), Executed("executed"), Rejected("rejected") }
