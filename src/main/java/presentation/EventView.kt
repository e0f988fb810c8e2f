package presentation

import com.calrirex.mobile.portfoliodomain.sort.EventType
import daterange.DateRange
import eventdata.EventData
import io.reactivex.rxjava3.core.Observable
import uistate.UiState

/** The corporate events page as its presenter sees it. */
interface EventView {

    /** The kind of event each time its tab is selected. */
    fun observeSubmitEvents(): Observable<EventType>

    fun selectedDateRange(): DateRange

    fun dateRangeChanges(): Observable<DateRange>

    fun renderEvents(uiModel: UiState<out Pair<List<EventData>, EventType>>)

    fun renderEventTypes(uiModel: UiState<out List<EventType>>)

    fun isEmpty(): Boolean
}
