package c40

/** An option expiry: its [value] as the broker's expiry number and its [label] as shown. */
data class ExpiryDate(val value: Int, val label: String) {
    override fun toString(): String = label
}
