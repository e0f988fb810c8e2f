package com.calrirex.trading.core.trade

/**
 * Side of an order. actionName is the word the order request carries ("Buy" or "Sell").
 */
enum class OrderAction(val actionName: String) {
    BUY("Buy"),
    SELL("Sell");

    val isBuy: Boolean
        get() = this == BUY
}
