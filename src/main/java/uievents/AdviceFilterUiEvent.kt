package uievents

import basket.BasketEntry
import sortmodel.SortSectionModel

/** What the advice baskets' page and its sort sheet tell the page's presenter. */
sealed class AdviceFilterUiEvent {
    /** A basket row was tapped. */
    data class BasketItemClick(val entry: BasketEntry) : AdviceFilterUiEvent()

    /** A sort was chosen, on the page's chips or in the sort sheet. */
    data class ApplySortEvent(val sortOption: SortSectionModel) : AdviceFilterUiEvent()
}
