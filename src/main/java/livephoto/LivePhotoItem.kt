package livephoto

/** The lead's live photo as the server keeps it, and how the section may take it (flags "1" = on). */
data class LivePhotoItem(
    val type: String = "",
    val imageUrl: String = "",
    val status: String = "",
    val reason: String = "",
    val selfieFlag: String = "",
    val retakeFlag: String = "",
    val liveFlag: String = "",
    val source: String = ""
)
