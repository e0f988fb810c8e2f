package spinner

import android.widget.ArrayAdapter
import android.widget.Spinner

/** Fills a drop-down with new items, keeping the item picked when it is still among them. */
object AdapterBinder {

    fun <T> setData(adapter: ArrayAdapter<T>, spinner: Spinner, items: List<T>) {
        @Suppress("UNCHECKED_CAST") val picked = spinner.selectedItem as T?
        adapter.clear()
        adapter.addAll(items)
        spinner.setSelection(items.indexOf(picked).coerceAtLeast(0), false)
    }

    /** The items [adapter] holds, in its order. */
    fun <T> items(adapter: ArrayAdapter<T>): List<T> = (0 until adapter.count).map { adapter.getItem(it) as T }
}
