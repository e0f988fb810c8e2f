package spinner

import android.widget.ArrayAdapter
import android.widget.Spinner

/** Shows [items] in [spinner] through this adapter, with the first one selected. */
fun <T> ArrayAdapter<T>.bind(spinner: Spinner, items: List<T>) {
    clear()
    addAll(items)
    spinner.adapter = this
    if (items.isNotEmpty()) spinner.setSelection(0)
}
