package com.calrirex.mobile.insta_option_ui.api

import c40.Expiry

/**
 * An index's options: the exchange they trade on, their lot size, whether the market is open, the
 * index's price and yearly volatility (0.22 for 22%), and the expiries with their strikes.
 */
data class CustomIndexInfo(
    val exchangeCode: Int,
    val lotSize: Int,
    val isMarketOpen: Boolean,
    val underlyingPrice: Double,
    val volatility: Double,
    val expiries: List<Expiry>
)
