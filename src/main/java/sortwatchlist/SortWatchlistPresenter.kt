package sortwatchlist

import sorting.SortFilterState
import sorting.SortItem
import javax.inject.Inject

/** Offers the ways a watchlist or the stock SIP list can be sorted. */
class SortWatchlistPresenter @Inject constructor(private val view: SortWatchlistView) {

    fun onViewCreated() {
        view.showSortItems(SORTS.map { it.copy() })
    }

    fun onDestroy() {}

    companion object {
        val SORTS = listOf(
            SortItem("name", "Name", "A - Z", "Z - A"),
            SortItem("price", "Price", "Low - High", "High - Low"),
            SortItem("change", "% Change", "Lowest first", "Highest first")
        )

        /** [items] in the chosen sort (by [name], [price] or [change], either way); as given without one. */
        fun <T> sorted(items: List<T>, option: SortFilterState?, name: (T) -> String, price: (T) -> Double, change: (T) -> Double): List<T> {
            val sort = option ?: return items
            val descending = SORTS.any { it.id == sort.sortItem && it.descendingOrder == sort.sortOrder }
            val sorted = when (sort.sortItem) {
                "name" -> items.sortedBy(name)
                "price" -> items.sortedBy(price)
                "change" -> items.sortedBy(change)
                else -> items
            }
            return if (descending) sorted.reversed() else sorted
        }
    }
}
