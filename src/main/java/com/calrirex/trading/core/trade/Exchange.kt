/*
 * Describes an exchange segment by a numeric code and names, with a predefined instance for each
 * known segment. Equality and hashing use only the code. So the is-checks below match any Exchange
 * with the same code, whatever its names. Lookups by code search AllExchanges.
 */
package com.calrirex.trading.core.trade

class Exchange(
    @JvmField val code: Int,
    @JvmField val displayName: String,
    @JvmField val fullName: String
) {
    override fun toString() = displayName

    companion object {
        /**
         * NSE, NSEFO and NSECD all have the display name NSE, so toString cannot tell them apart.
         * Their fullName can.
         */
        @JvmField val NSE = Exchange(0, "NSE", "NSE")
        @JvmField val BSE = Exchange(1, "BSE", "BSE")
        @JvmField val NSEFO = Exchange(2, "NSE", "NSEFO")
        @JvmField val NSECD = Exchange(3, "NSE", "NSECD")
        @JvmField val MCX = Exchange(6, "MCX", "MCX")
        @JvmField val NCDEX = Exchange(5, "NCDEX", "NCDEX")
        @JvmField val BSECD = Exchange(10, "BSE", "BSECD")

        @JvmField val AllExchanges = listOf(NSE, BSE, NSEFO, NSECD, MCX, NCDEX, BSECD)

        /**
         * An unknown code, such as 4, throws NoSuchElementException here. fromValue returns null
         * for the same code.
         */
        @JvmStatic
        fun getInstance(code: Int) = AllExchanges.first { it.code == code }

        /** The segments a user's segment flags can activate, each by the bit its [value] names. */
        val segments: List<Exchange> get() = AllExchanges

        fun fromValue(value: Int): Exchange? = AllExchanges.firstOrNull { it.code == value }
    }

    /** The exchange's bit in a user's segment flags: its code. */
    val value: Int get() = code

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Exchange

        if (code != other.code) return false

        return true
    }

    fun isEquity() = this == NSE || this == BSE

    fun isFNO() = this == NSEFO

    fun isCurrency() = this == NSECD || this == BSECD

    fun isCommodity() = this == NCDEX || this == MCX

    override fun hashCode(): Int {
        return code
    }
}
