package uievents

import basket.BasketEntry
import domain.AdviceFilterModel
import domain.AdviceSubCategory
import presentation.OpenDetailArgs
import sortmodel.SortSectionModel

/** The advice pages' events: the calls page's menu, rows and filter sheet; the baskets page's rows, chips and sort sheet. */
sealed class AdviceFilterUiEvent {

    class ApplyFilter(val filter: AdviceFilterModel) : AdviceFilterUiEvent()

    object OpenFilter : AdviceFilterUiEvent()

    class SubCategorySelected(val subCategory: AdviceSubCategory) : AdviceFilterUiEvent()

    object DownloadReport : AdviceFilterUiEvent()

    /** The filter menu item: the sheet opens on the filter in force. */
    object ResetFilter : AdviceFilterUiEvent()

    /** The filter sheet's Done: [filter] applies. */
    class ApplyFilterEvent(val filter: AdviceFilterModel) : AdviceFilterUiEvent()

    class OpenDetail(val args: OpenDetailArgs) : AdviceFilterUiEvent()

    /** A basket row was tapped. */
    data class BasketItemClick(val entry: BasketEntry) : AdviceFilterUiEvent()

    /** A sort was chosen, on the page's chips or in the sort sheet. */
    data class ApplySortEvent(val sortOption: SortSectionModel) : AdviceFilterUiEvent()
}
