/*
 * These variants return null for non-positive sizes instead of throwing; other factory checks
 * still throw.
 */
@file:JvmName("OrderSizeFactoryKt")

package com.calrirex.trading.core.trade

fun OrderSizeFactory.fromLotsOrNull(size: Int): OrderSize? {
    return if (size > 0) {
        fromLots(size)
    } else {
        null
    }
}

fun OrderSizeFactory.fromQuantityOrNull(size: Int): OrderSize? {
    return if (size > 0) {
        fromQuantity(size)
    } else {
        null
    }
}
