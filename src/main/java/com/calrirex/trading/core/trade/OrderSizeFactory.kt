/*
 * Builds OrderSize values for one lot size and rejects non-positive sizes and quantities that are
 * not whole lots.
 */
package com.calrirex.trading.core.trade

class OrderSizeFactory(private val lotSize: Int) {
    fun fromLots(size: Int): OrderSize {
        require(size > 0) { "Lots must be greater than 0." }
        return OrderSize.Lots(size, lotSize)
    }

    fun fromQuantity(size: Int): OrderSize {
        require(size > 0) { "Quantity must be greater than 0." }
        // Example: 150 with lotSize 50 passes and 160 fails; lotSize 0 makes the modulo throw
        // ArithmeticException.
        require(size % lotSize == 0) { "Quantity($size) is not a multiple of LotSize($lotSize)." }
        return OrderSize.Quantity(size, lotSize)
    }
}
