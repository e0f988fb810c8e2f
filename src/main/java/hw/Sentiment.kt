package hw

/** The tone of a news story, as the server's [code] names it; [ALL] asks for every tone. */
enum class Sentiment(val code: String) {
    ALL("all"),
    NEUTRAL("neutral"),
    NEGATIVE("negative")
}
