package vz

/** Which of the customer's scrips "My News" covers, as the server's [code] names it. */
enum class NewsType(val code: String) {
    ALL_PORTFOLIO("all"),
    PORTFOLIO("portfolio"),
    WATCHLIST("watchlist"),
    LAST_VISITED_STOCKS("lastvisited")
}
