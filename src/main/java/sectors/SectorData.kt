package sectors

/** A fundamental range on the filter page; [value] is set while it is chosen. */
data class SectorData(val key: String, val title: String, val subtitle: String?, val caption: String?, val value: String?)
