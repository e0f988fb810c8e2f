package trading

/** An exchange together with its segment, as an order names where it is placed. */
enum class Exchange {
    NSE_EQUITY, BSE_EQUITY, NSE_CURRENCY, BSE_CURRENCY, NSE_DERIVATIVES, BSE_DERIVATIVES, MCX_COMMODITY, NCDEX_COMMODITY
}
