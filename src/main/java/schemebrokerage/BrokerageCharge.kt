package schemebrokerage

/** One brokerage plan's charges by segment, as the scheme's brokerage sheet shows them. */
class BrokerageCharge(
    val delivery: String?,
    val intraday: String?,
    val future: String?,
    val option: String?,
    val currencyFuture: String?,
    val currencyOption: String?,
    val mfBuy: String?,
    val mfSell: String?
)
