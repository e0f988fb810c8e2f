package parsing

import java.io.IOException

/** Numbers typed into the strategy screen's fields. */
object TextParser {
    /** "2%" or "2" as 2; an unreadable text is an IOException. */
    @Throws(IOException::class)
    fun percentToFloat(text: String): Float =
        text.trim().removeSuffix("%").trim().toFloatOrNull() ?: throw IOException("Not a percentage: $text")

    /** The number in [text], or 0 when there is none. */
    fun toFloatOrDefault(text: String): Float = text.replace(",", "").trim().toFloatOrNull() ?: 0f
}
