package presentation

import listitem.StockSipItem
import sorting.SortFilterState
import sortwatchlist.SortWatchlistPresenter

/** The stock SIP rows in the chosen sort (name, price or change, either way); as given without one. */
object StockSipListBuilder {

    fun build(items: List<StockSipItem>, sortType: SortFilterState?): List<StockSipItem> =
        SortWatchlistPresenter.sorted(items, sortType, { it.model.scripInfo.scrip.symbol }, { it.model.lastPrice }, { it.model.changePercent })
}
