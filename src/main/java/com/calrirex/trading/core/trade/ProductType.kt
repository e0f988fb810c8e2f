/*
 * Product types as id, label and alias values with eight predefined instances, looked up by
 * numeric id or by a label or alias string; the is-predicates compare against those instances
 * through equals, and lookups that find nothing throw from first.
 */
package com.calrirex.trading.core.trade

class ProductType(@JvmField val id: Int, @JvmField val label: String, @JvmField val alias: String = label) : java.io.Serializable {


    val isIntraday: Boolean
        get() = this == INTRADAY

    val isDelivery: Boolean
        get() = this == DELIVERY

    val isSellFromDP: Boolean
        get() = this == SELL_FROM_DP

    val isMarginPlus: Boolean
        get() = this == MARGIN_PLUS

    val isValuePlus: Boolean
        get() = this == VALUE_PLUS

    val isOptionPlus: Boolean
        get() = this == OPTION_PLUS

    val isBTST: Boolean
        get() = this == BTST

    val isMTF: Boolean
        get() = this == MTF

    /**
     * Compares id, label and alias, so a type built with another alias is a different product.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProductType

        if (id != other.id) return false
        if (label != other.label) return false
        if (alias != other.alias) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + label.hashCode()
        result = 31 * result + alias.hashCode()
        return result
    }

    override fun toString(): String {
        // Alias, which is the label unless given, so INTRADAY prints "Normal" and DELIVERY prints
        // "Delivery".
        return alias
    }

    companion object {
        @JvmField
        val INTRADAY = ProductType(1, "Intraday", "Normal")
        @JvmField
        val DELIVERY = ProductType(2, "Delivery")
        @JvmField
        val SELL_FROM_DP = ProductType(4, "Sell from DP")
        @JvmField
        val MARGIN_PLUS = ProductType(8, "MarginPlus", "Margin+")
        @JvmField
        val VALUE_PLUS = ProductType(16, "ValuePlus", "Value+")
        @JvmField
        val OPTION_PLUS = ProductType(64, "OptionPlus", "Option+")
        @JvmField
        val BTST = ProductType(256, "BTST")
        @JvmField
        val MTF = ProductType(128, "MTF")

        private val AllProductType = listOf(INTRADAY, DELIVERY, SELL_FROM_DP, MARGIN_PLUS, VALUE_PLUS, OPTION_PLUS, BTST, MTF)

        fun getAllProductType() = AllProductType

        /**
         * Case-insensitive match on either name, so "normal" and "INTRADAY" both select INTRADAY.
         */
        fun ProductType.isValid(type: String): Boolean {
            return label.equals(type, true) ||
                    alias.equals(type, true)
        }

        @JvmStatic
        fun getInstance(product: String): ProductType {
            // Any product starting with the Margin+ alias is treated as Margin+
            val product = if (product.startsWith(MARGIN_PLUS.alias, true)) MARGIN_PLUS.alias else product
            // Throws NoSuchElementException when nothing matches; "margin+ 2x" is first reduced to
            // "Margin+" and so yields MARGIN_PLUS.
            return getAllProductType().first { it.isValid(product) }
        }

        @JvmStatic
        fun getInstance(id: Int): ProductType {
            // Ids are distinct powers of two (1 to 256, with 32 unused); an unlisted id such as 3
            // throws NoSuchElementException.
            return getAllProductType().first { it.id == id }
        }
    }
}
