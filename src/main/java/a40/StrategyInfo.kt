package a40

import b40.StrategyTradeStatus

/**
 * A placed strategy trade as the server tells it: the underlying it is on ([scripCode] on
 * [exchangeSegment]), its status and mode, when it was placed, its lots, the funds it blocks, its
 * P&L and the target and stop-loss set for it.
 */
data class StrategyInfo(
    val strategyId: String,
    val name: String,
    val scripCode: Int,
    val exchangeSegment: Int,
    val tradeStatus: String,
    val mode: String,
    val active: Boolean,
    val streetDate: String,
    val optionStrategyType: String,
    val lots: Int,
    val lotSize: Int,
    val blockedFunds: Double,
    val pnl: Double,
    val targetPrice: Float?,
    val slPrice: Float?,
    /** Its legs' lots as the server gives them ("2, 3"). */
    val legLots: String = ""
) {
    /** A trade placed with real money, or a simulated (paper) one. */
    enum class Mode {
        LIVE, PAPER;

        fun isLive() = this == LIVE
        fun isSimulated() = this == PAPER
    }

    fun tradeMode(): Mode = if (mode == "PAPER") Mode.PAPER else Mode.LIVE

    fun status(): StrategyTradeStatus = StrategyTradeStatus.of(tradeStatus)

    fun isActive() = active
}
