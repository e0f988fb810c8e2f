package scannerfilter

import io.reactivex.Observable
import la0.FilterResult
import la0.FilterUiModel
import la0.FundTypeInput
import la0.RatingBarInput
import la0.SubjectOption
import ux.FilterEvent

/** The theme scanner's filter page as its presenter sees it. */
interface ScannerFilterContract {

    fun filterChanges(): Observable<FilterEvent.FilterChanged>

    fun filterChangeEvents(): Observable<FilterEvent.FilterChanged>

    fun filterSelectionChanges(): Observable<FilterEvent.FilterChanged>

    /** Back was pressed: the page closes without applying. */
    fun dismissEvents(): Observable<FilterEvent.Dismiss>

    /** Shows the options, those applied last checked. */
    fun showFilterData(data: FilterUiModel)

    fun setSchemeCategories(list: List<SubjectOption>?)

    fun setFundTypes(list: List<FundTypeInput>?)

    fun setRatings(list: List<RatingBarInput>?)

    fun applyClicks(): Observable<Unit>

    fun resetClicks(): Observable<Unit>

    /** The options checked now. */
    fun selectedFilters(): FilterResult

    fun clearAllSelections()
}
