/*
 * Describes order types as an id character plus a label, with three predefined instances and
 * lookups from either a label string or an id character; unrecognised input throws
 * IllegalArgumentException instead of falling back.
 */
package com.calrirex.trading.core.trade

class OrderType(@JvmField val id: Char, @JvmField val label: String) : java.io.Serializable {

    val isLimit: Boolean
        get() = id == _LimitType

    val isMarket: Boolean
        get() = id == _MarketType

    val isStopLoss: Boolean
        get() = id == _StopLossType

    /**
     * Equality covers both id and label, so a new OrderType('L', "LIMIT") would not equal LIMIT.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OrderType

        if (id != other.id) return false
        if (label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + label.hashCode()
        return result
    }

    override fun toString(): String {
        // Returns the label, which getOrderType(String) accepts back since it compares lowercased
        // text.
        return label
    }

    companion object {
        private const val _LimitType = 'L'
        private const val _MarketType = 'M'
        private const val _StopLossType = 'P'
        @JvmField
        val LIMIT = OrderType(_LimitType, "Limit")
        @JvmField
        val MARKET = OrderType(_MarketType, "Market")
        @JvmField
        val STOP_LOSS = OrderType(_StopLossType, "Stop Loss")
        @JvmField
        val AllOrderTypes = listOf(LIMIT, MARKET, STOP_LOSS)

        @JvmStatic
        fun getOrderType(type: String): OrderType {
            // Matching ignores case: "STOP LOSS" and "Stop Loss" both give STOP_LOSS.
            return when (type.lowercase()) {
                "market" -> MARKET
                "limit" -> LIMIT
                "stop loss" -> STOP_LOSS
                else -> throw IllegalArgumentException("Invalid order type $type")
            }
        }

        @JvmStatic
        fun getOrderType(c: Char): OrderType {
            // Upper-casing lets 'm' resolve to MARKET; stop loss uses 'P', not 'S'.
            return when (c.uppercaseChar()) {
                _LimitType -> LIMIT
                _MarketType -> MARKET
                _StopLossType -> STOP_LOSS
                else -> throw IllegalArgumentException("Invalid order type $c")
            }
        }
    }
}
