/*
 * Shared DecimalFormat instances and properties that pick one by asset type; an Exchange resolves
 * through its AssetType.
 */
package com.calrirex.trading.core

import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.getAssetType
import java.text.DecimalFormat
import java.text.NumberFormat

@JvmField val RoundOffCommaDecorator = DecimalFormat("##,##,##,##,###")
/**
 * DecimalFormat applies only the last grouping interval, so 1234567.891 formats as "1,234,567.89".
 */
@JvmField val TwoDecimalCommaDecorator = DecimalFormat("##,##,##,##,##0.00")
@JvmField val FourDecimalCommaDecorator = DecimalFormat("##,##,##,##,##0.0000")

val Exchange.numberFormatter: NumberFormat
    get() = getAssetType().numberFormatter

val AssetType.numberFormatter: NumberFormat
    get() = if (this.isCurrency()) {
        FourDecimalCommaDecorator
    } else {
        TwoDecimalCommaDecorator
    }
