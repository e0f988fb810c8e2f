package articles

/** A news story as the server sends it; [scripDetail] names the company it is about, if any. */
data class NewsArticle(
    val id: Int,
    val title: String,
    val description: String,
    val category: String,
    /** When it was published, in epoch milliseconds. */
    val dateTime: Long,
    val sentiment: String,
    val scripDetail: ScripDetail?
)
