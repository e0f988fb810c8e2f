/*
 * A lifetime is a one-character id plus a label, with four shared instances. Lookups by label or
 * id return those instances. Equality compares both fields, and toString gives the label, so label
 * text round-trips through getInstance(String).
 */
package com.calrirex.trading.core.trade

class OrderLife(@JvmField val id: Char, @JvmField val label: String) : java.io.Serializable {
    /**
     * The check uses equals, so a separately built OrderLife('C', "GTC") also counts as GTC.
     */
    val isGTC: Boolean
        get() = this == GTC
    val isGTD: Boolean
        get() = this == GTD
    val isIOC: Boolean
        get() = this == IOC

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OrderLife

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
        return label
    }

    companion object {
        @JvmField
        val DAY: OrderLife = OrderLife('D', "DAY")
        @JvmField
        val IOC: OrderLife = OrderLife('I', "IOC")
        @JvmField
        val GTD: OrderLife = OrderLife('G', "GTD")
        @JvmField
        val GTC: OrderLife = OrderLife('C', "GTC")

        val allOrderLife: List<OrderLife> = listOf(DAY, IOC, GTD, GTC)

        @JvmStatic
        fun getInstance(life: String): OrderLife {
            // Matching ignores case, so "gtc" gives GTC; first() throws NoSuchElementException
            // when nothing matches, as does the id lookup below.
            return allOrderLife.first { life.equals(it.label, ignoreCase = true) }
        }

        @JvmStatic
        fun getInstance(c: Char): OrderLife {
            return allOrderLife.first { c == it.id }
        }
    }
}
