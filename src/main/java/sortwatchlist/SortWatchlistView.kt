package sortwatchlist

import sorting.SortItem

/** The sort page as its presenter sees it. */
interface SortWatchlistView {
    fun showSortItems(sort: List<SortItem>)
    fun getPosition(): Int
}
