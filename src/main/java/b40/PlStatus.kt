package b40

/** Whether a trade stands in profit or in loss. */
enum class PlStatus {
    PROFIT, LOSS;

    companion object {
        /** A P&L of zero counts as profit. */
        fun of(pnl: Double): PlStatus = if (pnl >= 0) PROFIT else LOSS
    }
}
