package com.calrirex.mobile.insta_option_ui.api

/**
 * A strategy priced by the server for a number of lots: its legs at their premiums, the funds it
 * needs (with and without the margin benefit of its hedges) against the funds the customer has,
 * and its payoff at expiry.
 */
data class StrategyDetail(
    val strategyId: Int,
    val name: String,
    val symbol: String,
    val view: String,
    val lotSize: Int,
    val lots: Int,
    val isMarketOpen: Boolean,
    val underlyingPrice: Double,
    val legs: List<Leg>,
    val netPremium: Double,
    val requiredFunds: Double,
    val requiredFundsMax: Double,
    val availableFunds: Double,
    val maxProfit: Double?,
    val maxLoss: Double?,
    val breakEvens: List<Double>
) {
    /** One option of the strategy: BUY or SELL, CE or PE, at [strike] for [premium] a share. */
    data class Leg(
        val name: String,
        val exchangeCode: Int,
        val scripCode: Int,
        val action: String,
        val optionType: String,
        val strike: Double,
        val premium: Double,
        val iv: Double
    )
}
