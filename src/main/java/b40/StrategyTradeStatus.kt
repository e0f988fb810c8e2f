package b40

/** Where a strategy trade stands: open, waiting to be placed, or closed. */
enum class StrategyTradeStatus {
    OPEN, PENDING, CLOSED;

    fun isOpen() = this == OPEN
    fun isPending() = this == PENDING

    companion object {
        /** The server's status name; anything else counts as closed. */
        fun of(name: String?): StrategyTradeStatus = entries.firstOrNull { it.name == name } ?: CLOSED
    }
}
