/*
 * Lets the sheet's presenter listen for apply and reset taps, read the current choices and open
 * tab, and push badge, apply and reset updates back to the sheet.
 */
package sortfilter

import analytics.AnalyticsEvents
import io.reactivex.Observable
import model.SortFilterData

/** The sort/filter sheet as its presenter sees it. */
interface SortFilterContract {
    fun getApplyClicks(): Observable<Unit>
    fun getResetClicks(): Observable<Unit>
    fun getSelectedTab(): Int
    fun allowsDismiss(): Boolean
    fun getSortFilterData(): SortFilterData
    fun getViewEvents(): Observable<AnalyticsEvents>
    fun updateBadges(data: SortFilterData?)
    fun applyFilters(data: SortFilterData)
    fun resetFilters()
}
