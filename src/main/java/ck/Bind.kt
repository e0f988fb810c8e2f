package ck

import android.widget.ArrayAdapter
import android.widget.Spinner

/** Shows [items] in [spinner] with [selected] chosen; [animate] as Spinner.setSelection takes it. */
fun <T> ArrayAdapter<T>.bind(spinner: Spinner, items: List<T>, selected: T, animate: Boolean) {
    clear()
    addAll(items)
    if (spinner.adapter !== this) spinner.adapter = this
    spinner.setSelection(items.indexOf(selected).coerceAtLeast(0), animate)
}
