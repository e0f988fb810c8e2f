package af0

import sectors.SectorItem
import sortmodel.SelectedSort

/**
 * The holdings sort/filter sheet's choices as the holdings pages apply them: the rows' series,
 * exchange and segment (null for any), the sort, the fundamental ranges, the sectors (equity)
 * and the fund categories (mutual funds).
 */
data class ExchangeItem(
    val series: String? = null,
    val exchange: String? = null,
    val segment: String? = null,
    val sort: SelectedSort? = null,
    val fundamentals: List<SectorItem>? = null,
    val sectors: List<String>? = null,
    val categories: List<String>? = null
)
