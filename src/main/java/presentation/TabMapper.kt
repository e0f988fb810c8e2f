package presentation

/** The edit-markets sheet's tab of each kind of index: Indian 0, Global 1, Sector 2. */
object TabMapper {

    val TABS = listOf("Indian", "Global", "Sector")

    /** The tab of [exchange]; an unknown kind opens the Indian tab. */
    fun toIndex(exchange: String): Int = TABS.indexOf(exchange).coerceAtLeast(0)
}
