package fundamentals

import io.reactivex.Observable
import oe0.SortFilterUiEvent
import sectors.SectorData

/** The holdings sort/filter sheet's fundamentals page as its presenter sees it. */
interface FundamentalView {
    fun showSectors(data: List<SectorData>)
    fun resetClicks(): Observable<SortFilterUiEvent.Reset>
}
