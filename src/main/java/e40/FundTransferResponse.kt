package e40

import a40.StrategyInfo

/** A past (closed) strategy trade: its [name], its legs with their entry and exit prices, and its terms. */
data class FundTransferResponse(
    val name: String,
    val legs: List<StrategyDetails.Leg>,
    val info: StrategyInfo
)
