package tradefilter

import filters.FilterSelection
import io.reactivex.Observable

/** The trades list's filter sheet as its presenter sees it. */
interface TradesListFilterView {
    fun doneClicks(): Observable<Unit>
    fun cancelClicks(): Observable<Unit>
    /** The filter the sheet's chips show now. */
    fun currentFilter(): FilterSelection
    /** Hands the chosen filter to the list and closes. */
    fun applyFilter()
    fun close()
}
