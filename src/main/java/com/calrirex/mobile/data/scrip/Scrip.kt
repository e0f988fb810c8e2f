/*
 * Base of the parcelable scrip types, whose subclasses in this package supply the shared fields.
 * market and key are derived on each access. For example, exchange code E with scrip code 42 gives
 * the key "E_42", and optionType is not part of the key.
 */
package com.calrirex.mobile.data.scrip

import android.os.Parcelable
import com.calrirex.trading.core.OptionType
import com.calrirex.trading.core.AssetType
import java.math.BigDecimal
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.getAssetType

sealed class Scrip : Parcelable {
    abstract val code: Int
    abstract val exchange: Exchange
    /**
     * This is computed from exchange on every access rather than stored, so it cannot disagree
     * with exchange.
     */
    val market: AssetType get() = exchange.getAssetType()
    abstract val tradeSymbol: String
    abstract val instrumentName: String
    abstract val lotSize: Int
    abstract val maxLotSize: Int
    abstract val tickSize: BigDecimal
    abstract val optionType: OptionType

    /** The scrip's key among others of any exchange. */
    val key: String get() = "${exchange.code}_$code"
}
