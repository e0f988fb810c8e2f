package adapters

import android.widget.ArrayAdapter
import android.widget.Spinner

/** Shows [items] in [spinner] through this adapter, with [selected] picked (none when null or not among them). */
fun <T> ArrayAdapter<T>.bindSpinner(spinner: Spinner, items: List<T>, selected: T?) {
    clear()
    addAll(items)
    spinner.setSelection(items.indexOf(selected))
}
