package fundamentalfilter

import io.reactivex.Observable
import sectors.SectorData
import uievents.SortFilterUiEvent

/** The fundamentals page as its presenter sees it. */
interface FundamentalView {
    fun onDataLoaded(data: List<SectorData>)
    fun sortFilterClicks(): Observable<SortFilterUiEvent.SortFilterClickEvent>
    fun getPageIndex(): Int
}
