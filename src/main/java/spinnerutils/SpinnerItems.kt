package spinnerutils

import android.widget.ArrayAdapter
import android.widget.Spinner

/** Fills [spinner]'s adapter with [items], the first selected. */
fun ArrayAdapter<String>.bindItems(spinner: Spinner, items: List<String>) = rebindItems(spinner, items, null)

/** Fills [spinner]'s adapter with [items], keeping [selected] selected while it is still among them. */
fun ArrayAdapter<String>.rebindItems(spinner: Spinner, items: List<String>, selected: String?) {
    clear()
    addAll(items)
    spinner.setSelection(items.indexOf(selected).coerceAtLeast(0))
}
