package trading

/** An exchange together with its segment, as an order names where it is placed. */
enum class Exchange {
    NSE_EQUITY, BSE_EQUITY, NSE_CURRENCY, BSE_CURRENCY, NSE_DERIVATIVES, BSE_DERIVATIVES, MCX_COMMODITY, NCDEX_COMMODITY;

    companion object {
        /** The exchange of the broker's exchange code (0 NSE, 1 BSE, 2 NSE F&O, 3 NSE currency, 5 NCDEX, 6 MCX, 10 BSE currency). */
        fun fromCode(code: Int): Exchange = when (code) {
            0 -> NSE_EQUITY
            1 -> BSE_EQUITY
            2 -> NSE_DERIVATIVES
            3 -> NSE_CURRENCY
            5 -> NCDEX_COMMODITY
            6 -> MCX_COMMODITY
            10 -> BSE_CURRENCY
            else -> throw IllegalArgumentException("Unknown exchange code $code")
        }
    }
}
