package sectors

/** A chosen fundamental range as the sort/filter sheet keeps it. */
data class SectorItem(val key: String, val title: String, val subtitle: String, val caption: String, val value: String)
