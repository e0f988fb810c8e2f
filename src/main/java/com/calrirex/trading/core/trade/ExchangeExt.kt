/*
 * Gets an exchange's asset class and price precision from its segment.
 */
@file:JvmName("ExchangeKt")

package com.calrirex.trading.core.trade

import com.calrirex.trading.core.AssetType

/**
 * Each of the seven predefined exchanges falls into one of these branches. Only other codes reach
 * the throw.
 */
fun Exchange.getAssetType() = when {
    isEquity() -> AssetType.EQUITY
    isFNO() -> AssetType.FNO
    isCurrency() -> AssetType.CURRENCY
    isCommodity() -> AssetType.COMMODITY
    else -> throw IllegalArgumentException("Wrong exchange : $this passed in")
}

val Exchange.decimalPlaces
    get() = if (isCurrency()) 4 else 2
