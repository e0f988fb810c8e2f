package sectors

/** Keys and values of the fundamental ranges as the filter page compares and stores them. */
object SectorHelper {

    fun normalize(key: String): String = key.trim().lowercase()

    /** A stored value back as a range's value: null when blank or "null". */
    fun wrap(value: String?): String? = value?.takeIf { it.isNotBlank() && it != "null" }
}
