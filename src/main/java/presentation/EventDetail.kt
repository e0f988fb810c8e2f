package presentation

import android.widget.TextView
import com.calrirex.mobile.R
import com.calrirex.mobile.portfoliodomain.sort.EventType
import translation.translate

/** Says which kind of event the list below shows. */
fun TextView.bind(eventType: EventType) {
    text = context.getString(R.string.pf_events_of, context.getString(eventType.translate()))
}
