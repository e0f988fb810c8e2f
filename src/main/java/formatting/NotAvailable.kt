package formatting

/** The text, or "NA" when there is none. */
fun String?.orNA(): String = if (isNullOrBlank()) "NA" else this
