/*
 * The factory binds one multiplier and tick size and only builds prices that pass validatePrice,
 * throwing IllegalArgumentException otherwise.
 */
package com.calrirex.trading.core.trade

import java.math.BigDecimal

class OrderPriceFactory(@JvmField val multiplier: BigDecimal, @JvmField val tickSize: BigDecimal) {

    fun get(value: String): OrderPrice {
        // BigDecimal(String) throws NumberFormatException on non-numeric text.
        return get(BigDecimal(value))
    }

    fun get(value: BigDecimal): OrderPrice {
        if (!validatePrice(value)) throw IllegalArgumentException("$value is not a valid value.")

        return OrderPrice(multiplier, tickSize, value)
    }

    // A price is valid when it is a whole multiple of the tick size.
    fun validatePrice(price: BigDecimal): Boolean {
        // Example with tick 0.05 and multiplier 100: 10.15 gives 1015 rem 5 = 0 (valid), 10.12
        // gives 1012 rem 5 = 2 (invalid); a zero scaled divisor makes remainder throw
        // ArithmeticException.
        val value = price.times(multiplier)
        val divisor = tickSize.times(multiplier)
        return value.remainder(divisor).compareTo(BigDecimal.ZERO) == 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OrderPriceFactory

        if (multiplier != other.multiplier) return false
        if (tickSize != other.tickSize) return false

        return true
    }

    override fun hashCode(): Int {
        var result = multiplier.hashCode()
        result = 31 * result + tickSize.hashCode()
        return result
    }

    override fun toString(): String {
        return "OrderPriceFactory(multiplier=$multiplier, tickSize=$tickSize)"
    }
}
