package translation

import com.calrirex.mobile.R
import com.calrirex.mobile.portfoliodomain.sort.EventType

/** The string resource that names the event type, by its id. */
fun EventType.translate(): Int = when (id) {
    1 -> R.string.pf_event_dividend
    2 -> R.string.pf_event_bonus
    3 -> R.string.pf_event_split
    else -> R.string.pf_event_other
}
