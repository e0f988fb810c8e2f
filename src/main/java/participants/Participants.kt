package participants

import android.widget.ArrayAdapter
import android.widget.Spinner

/** Fills the spinner with the participant ids and selects [selectedId] when listed; [replace] drops the old ids first. */
fun ArrayAdapter<String>.setParticipants(spinner: Spinner, ids: List<String>, selectedId: String, replace: Boolean) {
    if (replace) clear()
    addAll(ids)
    notifyDataSetChanged()
    val index = ids.indexOf(selectedId)
    if (index >= 0) spinner.setSelection(count - ids.size + index)
}
