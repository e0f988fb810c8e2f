package com.calrirex.mobile.insta_option_ui.api

/**
 * Places the strategy [strategyId] for [lots] lots, or, when it is -1, the custom [legs] on
 * [symbol]: each leg an option scrip bought or sold, for its own [Leg.lots] (the strategy's [lots] when it has none).
 */
data class PlaceRequest(
    val strategyId: Int,
    val lots: Int,
    val legs: List<Leg> = emptyList(),
    val symbol: String = ""
) {
    data class Leg(val exchangeCode: Int, val scripCode: Int, val action: String, val lots: Int? = null)
}
