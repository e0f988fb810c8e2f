package sortmodel

/** The advice baskets' sort as the page and its sort sheet hand it on: the sort's [key] and the [label] of its order. */
data class SortSectionModel(val key: String, val label: String)
