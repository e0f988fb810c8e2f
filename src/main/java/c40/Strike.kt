package c40

/** One strike of a leg's strike picker, with the scrip codes of its call and its put. */
data class Strike(val strikePrice: Float, val callScripCode: Int, val putScripCode: Int) {

    /** The strike as shown: whole strikes without decimals, e.g. 22500 or 82.25. */
    val strikeLabel: String
        get() = if (strikePrice % 1f == 0f) strikePrice.toInt().toString() else "%.2f".format(strikePrice)

    override fun toString(): String = strikeLabel
}
