package scrips

/** The kind of contract an option tab is opened on: a put, a call, or the underlying itself. */
enum class FundamentalSection {
    PUT, CALL, UNDERLYING;

    fun isOption() = this != UNDERLYING
}
