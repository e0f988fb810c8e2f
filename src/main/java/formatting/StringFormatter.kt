package formatting

/** Texts of the option screens. */
object StringFormatter {

    /** A leg's [detail] without the strategy's [name] in front, e.g. "INFY 1500 CE" with "INFY" gives "1500 CE". */
    fun format(detail: String, name: String): String =
        if (name.isNotEmpty() && detail.startsWith(name)) detail.removePrefix(name).trim() else detail
}
