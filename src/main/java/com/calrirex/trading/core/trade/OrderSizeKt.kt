/*
 * Steps an order size up or down by lots or quantity, rebuilding it through a factory with the
 * same lot size.
 */
package com.calrirex.trading.core.trade

fun OrderSize.factory() = OrderSizeFactory(lotSize)

fun OrderSize.incrementLots(count: Int = 1) =
        factory().fromLots(lots + count)

/**
 * Defaults to one lot's worth of units.
 */
fun OrderSize.incrementQuantity(count: Int = lotSize) =
        factory().fromQuantity(quantity + count)


fun OrderSize.decrementLots(count: Int = 1) =
        factory().fromLots(lots - count)

fun OrderSize.decrementQuantity(count: Int = lotSize) =
        factory().fromQuantity(quantity - count)
