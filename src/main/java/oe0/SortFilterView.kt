package oe0

import af0.ExchangeItem
import analytics.AnalyticsEvents
import io.reactivex.Observable

/** The holdings sort/filter sheet as its presenter sees it. */
interface SortFilterView {
    val resetClicks: Observable<Unit>
    val applyClicks: Observable<Unit>
    /** The choices made on the sheet's pages. */
    val filterData: ExchangeItem
    /** Whose choices these are: "equity" or "mf". */
    val filterTypeKey: String
    /** Clears the choices and closes the sheet. */
    fun applyFilters()
    /** Shows the choices kept from an earlier apply. */
    fun onFilterResult(result: ExchangeItem?)
    fun isDismissible(): Boolean
    /** Closes the sheet after its choices were applied. */
    fun onCloseRequested()
    fun getViewEvents(): Observable<AnalyticsEvents>
}
