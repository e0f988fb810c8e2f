@file:JvmName("SpinnerBinding")

package spinner

import android.widget.ArrayAdapter
import android.widget.Spinner

/** Fills this adapter with [items], hands it to [spinner] and selects [selected] there. */
fun <T> ArrayAdapter<T>.bind(spinner: Spinner, items: List<T>, selected: T) {
    clear()
    addAll(items)
    spinner.adapter = this
    spinner.setSelection(items.indexOf(selected).coerceAtLeast(0), false)
}
