package ad0

/** One margin figure the order form explains: its [title], what it covers ([subtitle]) and its [value]. */
data class SpanMarginData(val title: String, val subtitle: String, val value: String) : java.io.Serializable
