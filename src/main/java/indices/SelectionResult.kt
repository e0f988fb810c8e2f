package indices

/**
 * What the edit-markets sheet lists: the indices of each kind the user may choose from (the broker
 * lists Indian ones alone, so the global and sector lists may be empty), the ones chosen now, and
 * the tab ([exchange]) the sheet opens on.
 */
data class SelectionResult(
    val exchange: String,
    val indian: List<IndianItem>,
    val global: List<IndianItem>,
    val sectors: List<IndianItem>,
    val chosen: List<IndianItem>
)
