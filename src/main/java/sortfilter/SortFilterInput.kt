/*
 * Holds the sheet's sort and filter choices as plain fields that its pages read and change,
 * loading them from a SortFilterData and turning them back into one.
 */
package sortfilter

import model.SortFilterData
import sectors.SectorItem
import sorting.SortFilterState

/** The sort/filter sheet's choices while it is open, shared by its pages. */
class SortFilterInput {

    var state: SortFilterState? = null
    private var fundamentals: List<SectorItem> = emptyList()
    var sectors: List<String> = emptyList()
    var assetTypes: List<String> = emptyList()

    fun getSelected(): List<SectorItem> = fundamentals

    fun setSelected(selected: List<SectorItem>) {
        fundamentals = selected
    }

    fun update(data: SortFilterData) {
        state = data.sort
        fundamentals = data.fundamentals.orEmpty()
        sectors = data.sectors.orEmpty()
        assetTypes = data.assetTypes.orEmpty()
    }

    fun reset() = update(SortFilterData())

    /**
     * Empty lists go out as null, and update turns null back into an empty list, so a save
     * followed by a load round-trips.
     */
    fun toSortFilterData() = SortFilterData(state, fundamentals.ifEmpty { null }, sectors.ifEmpty { null }, assetTypes.ifEmpty { null })
}
