package presentation

import domain.AdviceFilterModel
import domain.AdviceSubCategory

/** The advice page's events, from its menu, its rows and its filter sheet. */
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
}
