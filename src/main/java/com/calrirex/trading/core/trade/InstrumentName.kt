/*
 * Wraps an instrument name string, with shared constants for the known names, and compares names
 * case-sensitively. get maps text to a constant when one matches. Otherwise it wraps the text as
 * given. The is-properties classify a name by comparing it with the constants.
 */
package com.calrirex.trading.core.trade

class InstrumentName private constructor(@JvmField val name: String) {
    companion object {

        /**
         * get returns this for blank input.
         */
        @JvmField val None = InstrumentName("")

        @JvmField val IndexFutures = InstrumentName("FUTIDX")
        @JvmField val IndexOptions = InstrumentName("OPTIDX")

        @JvmField val StockFutures = InstrumentName("FUTSTK")
        @JvmField val StockOptions = InstrumentName("OPTSTK")

        @JvmField val CurrencyFutures = InstrumentName("FUTCUR")
        @JvmField val CurrencyOptions = InstrumentName("OPTCUR")

        @JvmField val CommodityFutures = InstrumentName("FUTCOM")
        @JvmField val CommodityOptions = InstrumentName("OPTFUT")
        @JvmField val CommodityOptions2 = InstrumentName("OPTCOM")

        @JvmField val AllInstruments = listOf(
            IndexFutures,
            IndexOptions,
            StockFutures,
            StockOptions,
            CurrencyFutures,
            CurrencyOptions,
            CommodityFutures,
            CommodityOptions,
            CommodityOptions2
        )

        /**
         * Matching ignores case. So get("futidx") returns IndexFutures, and get("XYZ") returns a
         * new instance whose is-properties are all false.
         */
        fun get(name: String): InstrumentName {
            return if (name.isNotBlank())
                AllInstruments.firstOrNull {
                    it.name.equals(name, true)
                } ?: getInstance(name)
            else
                None
        }

        @JvmStatic
        fun getInstance(type: String) = InstrumentName(type)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as InstrumentName

        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun toString() = name

    val isIndex
        get() = this == IndexFutures || this == IndexOptions

    val isStock
        get() = this == StockFutures || this == StockOptions

    /**
     * None and unknown names count as neither futures nor options.
     */
    val isFutures
        get() = this == IndexFutures ||
                this == StockFutures ||
                this == CurrencyFutures ||
                this == CommodityFutures

    /**
     * Both commodity option constants count here, so either name is classified as options.
     */
    val isOptions
        get() = this == IndexOptions ||
                this == StockOptions ||
                this == CurrencyOptions ||
                this == CommodityOptions ||
                this == CommodityOptions2

    val isCurrency
        get() = this == CurrencyFutures ||
                this == CurrencyOptions

    val isCommodity
        get() = this == CommodityFutures ||
                this == CommodityOptions ||
                this == CommodityOptions2
}
