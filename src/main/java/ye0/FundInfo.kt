package ye0

/** The summary line of a page that holds no funds. */
fun emptyFundInfo(): String = "0 funds"
