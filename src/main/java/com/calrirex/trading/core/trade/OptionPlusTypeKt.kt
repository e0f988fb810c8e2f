/*
 * Each extension makes an order with a fixed number, keeping the receiver's side and orderId, so
 * remarks() of the result still carries the same id.
 */
@file:JvmName("OptionPlusTypeKt")

package com.calrirex.trading.core.trade

fun OptionPlusType.firstOrder(): OptionPlusType =
    if (isBuyOrder) {
        OptionPlusType.BPOrder(OptionPlusType.FirstOrderNo, orderId)
    } else {
        OptionPlusType.EPOrder(OptionPlusType.FirstOrderNo, orderId)
    }

fun OptionPlusType.stopLossOrder(): OptionPlusType =
    if (isBuyOrder) {
        OptionPlusType.BPOrder(OptionPlusType.StopLossOrderNo, orderId)
    } else {
        OptionPlusType.EPOrder(OptionPlusType.StopLossOrderNo, orderId)
    }

fun OptionPlusType.profitOrder(): OptionPlusType =
    if (isBuyOrder) {
        OptionPlusType.BPOrder(OptionPlusType.ProfitOrderNo, orderId)
    } else {
        OptionPlusType.EPOrder(OptionPlusType.ProfitOrderNo, orderId)
    }
