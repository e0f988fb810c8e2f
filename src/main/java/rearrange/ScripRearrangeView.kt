package rearrange

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.watchlist.scriprearrange.ScripReArrangeInput
import events.ScripRearrangeEvent
import io.reactivex.Observable
import model.DisplayItem
import model.MoveResult
import uistate.UiState

/** The screen where a watchlist's scrips are dragged into a new order or deleted. */
interface ScripRearrangeView {
    fun backEvents(): Observable<ScripRearrangeEvent.Back>
    fun deleteEvents(): Observable<ScripRearrangeEvent.Delete>
    fun refreshEvents(): Observable<ScripRearrangeEvent.Refresh>
    fun reorderEvents(): Observable<ScripRearrangeEvent.Reorder>
    fun saveEvents(): Observable<ScripRearrangeEvent.Save>
    fun scrollEvents(): Observable<ScripRearrangeEvent.Scroll>

    /** Whether a new order waits to be saved (the back press then saves it). */
    fun onPendingSaveChanged(value: Boolean)

    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)

    fun onVisibilityChanged(visible: Boolean)

    fun onInputLoaded(data: ScripReArrangeInput)

    /** The scrips in the order shown. */
    fun buildDisplayItems(): List<DisplayItem>

    fun onProgressState(uiModel: UiState<String>)

    fun onDeleteScripState(uiModel: UiState<Pair<MoveResult, String>>)

    /** Leaves the screen, handing [result] to the page that opened it. */
    fun closeScreen(result: Bundle) {
        (this as Fragment).activity?.run {
            setResult(Activity.RESULT_OK, Intent().putExtras(result))
            finish()
        }
    }
}
