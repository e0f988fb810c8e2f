package trading

/** The product an order is placed under, by the product code the broker uses (a power of two each). */
enum class ProductType(val code: Int) {
    NORMAL(1), DELIVERY(2), SELL_FROM_DP(4), MARGIN_PLUS(8), VALUE_PLUS(16), OPTION_PLUS(64), MTF(128), BTST(256);

    companion object {
        /** The product of [code]; a code no product has throws. */
        fun fromCode(code: Int): ProductType =
            entries.firstOrNull { it.code == code } ?: throw IllegalArgumentException("Unknown product code $code")
    }
}
