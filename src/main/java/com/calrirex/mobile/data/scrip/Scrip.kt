package com.calrirex.mobile.data.scrip

import android.os.Parcelable
import hn0.FundamentalSection
import hn0.Market
import java.math.BigDecimal
import kn0.Exchange
import kn0.MarketMapper

sealed class Scrip : Parcelable {
    abstract val code: Int
    abstract val exchange: Exchange
    /**
     * Recomputed from exchange on every access, so it never goes stale and is not parcelled.
     */
    val market: Market get() = MarketMapper.toMarket(exchange)
    abstract val tradeSymbol: String
    abstract val instrumentName: String
    abstract val lotSize: Int
    abstract val maxLotSize: Int
    abstract val tickSize: BigDecimal
    abstract val optionType: FundamentalSection
}
