package filters

/** The trades list's filter: the trades' state and their order. */
data class FilterSelection(val status: FilterType = FilterType.All, val sort: SortOption = SortOption.None)
