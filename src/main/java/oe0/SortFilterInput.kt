package oe0

import af0.ExchangeItem
import sectors.SectorItem
import sortmodel.SelectedSort

/** The holdings sort/filter sheet's choices while it is open, shared by its pages. */
class SortFilterInput {

    private var sort: SelectedSort? = null
    private var sortIds: List<Int> = emptyList()
    private var sectors: List<String> = emptyList()
    private var categories: List<String> = emptyList()

    /** The fundamental ranges chosen. */
    var selectedSectors: List<SectorItem> = emptyList()
        private set

    fun current(): SelectedSort? = sort

    fun selectSort(selected: SelectedSort?) {
        sort = selected
        sortIds = listOfNotNull(selected?.id)
    }

    /** Keeps the sort only if its id is among [ids]; an empty list drops it. */
    fun setSortIds(ids: List<Int>) {
        sortIds = ids
        if (sort?.id !in ids) sort = null
    }

    fun updateSelectedSectors(selected: List<SectorItem>) {
        selectedSectors = selected
    }

    fun update(item: ExchangeItem) {
        selectSort(item.sort)
        selectedSectors = item.fundamentals.orEmpty()
        sectors = item.sectors.orEmpty()
        categories = item.categories.orEmpty()
    }

    fun reset() = update(ExchangeItem())

    fun toExchangeItem() = ExchangeItem(
        sort = sort,
        fundamentals = selectedSectors.ifEmpty { null },
        sectors = sectors.ifEmpty { null },
        categories = categories.ifEmpty { null }
    )
}
