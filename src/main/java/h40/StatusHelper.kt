package h40

import a40.StrategyInfo
import b40.StrategyTradeStatus

/** Rules on a trade's status. */
object StatusHelper {

    fun isClosed(status: StrategyTradeStatus) = status == StrategyTradeStatus.CLOSED

    /** A paper trade that is no longer open has expired: it can't be exited or cancelled. */
    fun isExpired(mode: StrategyInfo.Mode, status: StrategyTradeStatus) = mode.isSimulated() && !status.isOpen() && !status.isPending()
}
