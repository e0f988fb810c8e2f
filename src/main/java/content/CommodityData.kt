package content

/** A markets table's "about" text: shown cut to [shortText] until the reader asks to read more. */
class CommodityData(val fullText: String) {

    val shortText: String
        get() = if (fullText.length <= SHORT_LENGTH) fullText
        else fullText.take(SHORT_LENGTH).substringBeforeLast(' ') + "…"

    private companion object {
        const val SHORT_LENGTH = 80
    }
}
