package events

import com.calrirex.mobile.watchlist.scriprearrange.ScripInfoReArrange

/** What happens on the rearrange screen. */
sealed class ScripRearrangeEvent {
    /** Leave without changes. */
    object Back : ScripRearrangeEvent()

    /** Delete [scrip] from the watchlist; with no scrip (the back press after deletions), leave telling the watchlist. */
    open class Delete(val scrip: ScripInfoReArrange? = null) : ScripRearrangeEvent() {
        companion object Done : Delete()
    }

    /** Load the watchlist's scrips again. */
    object Refresh : ScripRearrangeEvent()

    /** A row was dragged from [from] to [to]. */
    data class Reorder(val from: Int, val to: Int) : ScripRearrangeEvent()

    /** Save the new order and leave. */
    object Save : ScripRearrangeEvent()

    /** The list was scrolled to [position]. */
    data class Scroll(val position: Int) : ScripRearrangeEvent()
}
