/*
 * Formats numbers with comma grouping, using four decimals for currency and two otherwise. The
 * choice is keyed either by AssetType or by exchange code, with an optional rupee prefix. JvmName
 * exposes these functions to Java as FormattingUtils statics.
 */
@file:JvmName("FormattingUtils")

package com.calrirex.trading.core

import com.calrirex.trading.core.trade.Exchange

/**
 * Currency segment values are shown with four decimals, everything else with two.
 */
fun Number.getFormattedString(isCurrency: Boolean = false): String {
    return if (isCurrency) {
        FourDecimalCommaDecorator.format(this)
    } else {
        TwoDecimalCommaDecorator.format(this)
    }
}

/**
 * Only the BSECD and NSECD codes count as currency; any other code gets two decimals.
 */
private fun isCurrency(exchangeCode: Int) = exchangeCode == Exchange.BSECD.code || exchangeCode == Exchange.NSECD.code

fun String.prefixRupees() = "\u20B9 " + this

@JvmOverloads
fun Number.toFormattedRupees(assetType: AssetType = AssetType.EQUITY): String {
    return getFormattedString(assetType.isCurrency()).prefixRupees()
}

@JvmOverloads
fun Number.toFormattedString(assetType: AssetType = AssetType.EQUITY): String {
    return getFormattedString(assetType.isCurrency())
}

fun Number.toFormattedRupees(exchangeCode: Int) = getFormattedString(isCurrency(exchangeCode)).prefixRupees()

fun Number.toFormattedString(exchangeCode: Int): String {
    return this.getFormattedString(isCurrency(exchangeCode))
}
