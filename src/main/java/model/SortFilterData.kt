package model

import sectors.SectorItem
import sorting.SortFilterState

/** What the sort/filter sheet applies: the sort, and the chosen fundamentals, sectors and asset types. */
data class SortFilterData(
    val sort: SortFilterState? = null,
    val fundamentals: List<SectorItem>? = null,
    val sectors: List<String>? = null,
    val assetTypes: List<String>? = null
)
