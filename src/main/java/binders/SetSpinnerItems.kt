package binders

import android.widget.ArrayAdapter
import android.widget.Spinner

/** Shows [items] in [spinner], keeping the item that was selected when it is still there. */
fun ArrayAdapter<String>.setSpinnerItems(spinner: Spinner, items: List<String>) {
    val selected = spinner.selectedItem as? String
    clear()
    addAll(items)
    val position = items.indexOf(selected)
    if (position >= 0) spinner.setSelection(position)
}
