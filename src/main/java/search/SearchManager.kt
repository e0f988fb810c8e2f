/*
 * Builds the dashboard row for search; tapping it only pushes SearchClicked onto the shared events
 * subject, leaving navigation to its subscribers.
 */
package search

import com.calrirex.mobile.R
import dashboard.DashboardRowItem
import dashboard.FreeOptionsPotDetailEvent
import io.reactivex.subjects.PublishSubject
import text.TextValue

/** The dashboard's search row, which opens the option search. */
class SearchManager(private val events: PublishSubject<FreeOptionsPotDetailEvent>) {

    /**
     * Each call returns a new row bound to the same subject.
     */
    fun getItem() = DashboardRowItem(TextValue.fromRes(R.string.insta_search_title), TextValue.fromRes(R.string.insta_search_detail),
        onClick = { events.onNext(FreeOptionsPotDetailEvent.SearchClicked) })
}
