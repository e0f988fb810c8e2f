package bd0

import af0.ExchangeItem
import ye0.HoldingItem
import ye0.HoldingRow
import ye0.HoldingTypeFilter
import ye0.MutualFundItem

/**
 * What the holdings pages (equity and mutual funds) and their sort/filter sheet report on the
 * page's one event stream; each page's presenter picks the kinds it acts on.
 */
sealed class UiEvent {

    /** The sort/filter sheet's choices changed (applied or cleared): the page shows its rows again. */
    interface SortChange

    /** The same, as the mutual fund page reads it. */
    interface SortClick

    /** The sort/filter sheet closed: [dismissible] true when it cleared its choices, false when it applied them. */
    data class SetDismissible(val dismissible: Boolean) : UiEvent(), SortChange, SortClick

    // Equity holdings
    data class Detail(val row: HoldingRow) : UiEvent()
    data class Holding(val row: HoldingRow) : UiEvent()
    data class TabSelect(val filter: HoldingTypeFilter) : UiEvent()
    object Sort : UiEvent()
    data class Filter(val exchange: ExchangeItem) : UiEvent()
    data class EquityTab(val filter: HoldingTypeFilter) : UiEvent()
    object Navigation : UiEvent()
    object Streaming : UiEvent()
    data class Search(val text: String) : UiEvent()
    object Refresh : UiEvent()
    data class Section(val allSelected: Boolean) : UiEvent()

    /** Change ([delete] false) or delete a holding held elsewhere. */
    data class Edit(val row: HoldingRow, val delete: Boolean) : UiEvent()

    // Mutual fund holdings
    data class HoldingClick(val holding: HoldingItem) : UiEvent()
    data class DetailClick(val holding: HoldingItem) : UiEvent()
    data class DeleteClick(val holding: HoldingItem) : UiEvent()
    data class EditClick(val holding: HoldingItem) : UiEvent()
    data class ShareClick(val holding: HoldingItem) : UiEvent()
    object AddClick : UiEvent()
    data class TabSelected(val item: MutualFundItem) : UiEvent()
    object RetryClick : UiEvent()
    data class DeleteSelection(val holding: HoldingItem) : UiEvent()
}
