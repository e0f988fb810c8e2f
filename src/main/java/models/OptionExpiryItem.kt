package models

/** One expiry date of the option tab's expiry picker and the strikes listed for it. */
data class OptionExpiryItem(val expiry: String, val strikes: List<StrikePriceItem>) {
    override fun toString(): String = expiry
}
