package watchlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import events.IndicesUiEvent
import events.WatchlistUpdate
import io.reactivex.Observable

/** The manage-watchlists pager: its custom and index pages. */
interface ManageWatchListView {
    fun getEventObservable(): Observable<IndicesUiEvent.Back>
    fun getWatchlistModifiedObservable(): Observable<WatchlistUpdate.Modified>

    /** Asks the pages to load the watchlists again. */
    fun requestRefresh()

    /** Leaves the pages, handing [result] to the page that opened them. */
    fun closeScreen(result: Bundle) {
        (this as Fragment).activity?.run {
            setResult(Activity.RESULT_OK, Intent().putExtras(result))
            finish()
        }
    }
}
