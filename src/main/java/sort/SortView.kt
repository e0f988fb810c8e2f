package sort

import basket.BasketEntry
import io.reactivex.Observable
import sortmodel.SortSectionModel
import uievents.AdviceFilterUiEvent
import uistate.UiState

/** The advice baskets' page as its presenter sees it. */
interface SortView {
    /** The sort the baskets are first shown in, or a failure. */
    fun renderSortOptions(uiModel: UiState<SortSectionModel>)

    /** The baskets to list, searched and sorted, or their load's progress or failure. */
    fun renderBasket(uiModel: UiState<List<BasketEntry>>)

    /** The sort picked on the page. */
    fun getSortOption(): SortSectionModel

    /** The search field's text, trimmed. */
    fun getSearchText(): String

    /** Whether the list shows rows. */
    fun hasMoreItems(): Boolean

    fun refreshes(): Observable<Unit>

    fun searchQueries(): Observable<CharSequence>

    fun itemClicks(): Observable<AdviceFilterUiEvent.BasketItemClick>

    fun sortEvents(): Observable<AdviceFilterUiEvent.ApplySortEvent>
}
