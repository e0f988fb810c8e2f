/*
 * A price holds its decimal value together with the multiplier and tick size it was validated
 * against. equals uses BigDecimal.equals, which also compares scale, so 1.0 and 1.00 count as
 * different.
 */
package com.calrirex.trading.core.trade

import java.math.BigDecimal

class OrderPrice(
    @JvmField val multiplier: BigDecimal,
    @JvmField val tickSize: BigDecimal,
    @JvmField val value: BigDecimal
) {

    fun floatValue(): Float = value.toFloat()

    /**
     * Scales and truncates toward zero: value 101.25 with multiplier 100 gives 10125.
     */
    fun intValue(): Int = value.times(multiplier).toInt()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OrderPrice

        if (multiplier != other.multiplier) return false
        if (tickSize != other.tickSize) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = multiplier.hashCode()
        result = 31 * result + tickSize.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "OrderPrice(multiplier=$multiplier, tickSize=$tickSize, value=$value)"
    }

    companion object {
        @JvmField
        val ZERO = OrderPrice(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO)
    }
}
