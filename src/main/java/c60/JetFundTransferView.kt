package c60

import g40.TradesSortOption
import io.reactivex.Observable

/** The trades list's sort sheet as its presenter sees it. */
interface JetFundTransferView {
    /** The ids of the sort options the user checks. */
    fun observeSortChanges(): Observable<Int>
    fun cancelClicks(): Observable<Unit>
    fun getSelectedSort(): TradesSortOption?
    /** Closes the sheet and hands the checked sort to the list. */
    fun applySort()
    fun closeSheet()
}
