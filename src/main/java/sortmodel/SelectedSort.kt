package sortmodel

/** The sort chosen: the sort's [id] and its order [code] (SortItem.DESCENDING or SortItem.ASCENDING). */
data class SelectedSort(val id: Int, val code: String)
