package c40

/** One expiry of a leg's expiry picker: its date, the strikes quoted for it and the strike picked first. */
data class Expiry(val expiryDate: ExpiryDate, val strikes: List<Strike>, val defaultStrike: Strike?) {
    override fun toString(): String = expiryDate.toString()
}
