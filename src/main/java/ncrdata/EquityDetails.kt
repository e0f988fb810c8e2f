package ncrdata

/** A stock recommendation a notification carries: buy or sell, the scrip, its price and the levels to act on. */
class EquityDetails(val action: String, val symbol: String, val priceInfo: String, val targetPrice: String?, val stopLossPrice: String?)
