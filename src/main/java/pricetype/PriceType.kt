package pricetype

/** Which price fields the order form shows. */
enum class PriceType { Market, Limit, SlLimit, SlMarket, StopLimit, Other }
