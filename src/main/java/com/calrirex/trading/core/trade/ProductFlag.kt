/*
 * Maps product types to one-character order flags: 'D' for Sell from DP and BTST, a blank space
 * for every other product type.
 */
package com.calrirex.trading.core.trade

object ProductFlag {

    const val SellFromDPOrder = 'D'
    const val NewOrder = ' '
    const val MarketOrder = 'M'
    const val ProfitOrder = 'P'
    const val StopLossOrder = 'S'
    const val OptionPlus = 'E'

    fun getProductFlag(productType: ProductType): Char {
        return when (productType) {
            ProductType.SELL_FROM_DP,
            ProductType.BTST -> SellFromDPOrder
            else -> NewOrder
        }
    }

}
