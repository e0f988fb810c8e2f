package presentation

import items.ScripListItem
import sorting.SortFilterState
import sortwatchlist.SortWatchlistPresenter

/** The positions the suggested watchlists take, in the order they are offered (at most five). */
fun watchlistOrder(): List<Int> = (1..5).toList()

/** The rows sorted by [sortOption] (name, price or change, either way); unsorted without one. */
fun sortItems(items: List<ScripListItem>, sortOption: SortFilterState?): List<ScripListItem> =
    SortWatchlistPresenter.sorted(items, sortOption, { it.watchlistScrip.scrip.symbol }, { it.watchlistScrip.lastPrice }, { it.watchlistScrip.changePercent })
