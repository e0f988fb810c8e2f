package scrip

/** The kind of market a scrip trades in; NSE cash scrips have an option chain to show. */
enum class Instrument {
    NSE_CASH, OTHER;

    fun hasOptionChain() = this == NSE_CASH

    companion object {
        fun of(exchangeCode: Int) = if (exchangeCode == 0) NSE_CASH else OTHER
    }
}
