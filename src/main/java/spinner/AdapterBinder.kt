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

    fun <T> populate(adapter: ArrayAdapter<T>, spinner: Spinner, items: List<T>, preserveSelectionIfPossible: Boolean) {
        if (preserveSelectionIfPossible) return setData(adapter, spinner, items)
        adapter.clear()
        adapter.addAll(items)
    }

    /** Picks [item] in the drop-down when [items] holds it. */
    fun <T> selectMatchingItem(adapter: ArrayAdapter<T>, spinner: Spinner, items: List<T>, item: T) {
        if (item in items) spinner.setSelection(adapter.getPosition(item), false)
    }

    /** Fills the drop-down with [items], picks [selected], and locks it when [disableSpinner]. */
    fun <T> populateAndSelect(adapter: ArrayAdapter<T>, spinner: Spinner, items: List<T>, selected: T, disableSpinner: Boolean) {
        adapter.clear()
        adapter.addAll(items)
        selectMatchingItem(adapter, spinner, items, selected)
        spinner.isEnabled = !disableSpinner
    }

    /** The items [adapter] holds, in its order. */
    fun <T> items(adapter: ArrayAdapter<T>): List<T> = (0 until adapter.count).map { adapter.getItem(it) as T }

    /**
     * Fills the drop-down with [list] and picks [defaultPos] (the first entry when it is absent);
     * with [shouldTrigger] the pick is reported to the drop-down's listener even when it is unchanged.
     */
    fun <T> setItems(adapter: ArrayAdapter<T>, spinner: Spinner, list: List<T>, defaultPos: T?, shouldTrigger: Boolean) {
        adapter.clear()
        adapter.addAll(list)
        val position = list.indexOf(defaultPos).coerceAtLeast(0)
        if (list.isEmpty()) return
        val unchanged = spinner.selectedItemPosition == position
        spinner.setSelection(position, false)
        if (shouldTrigger && unchanged) {
            spinner.onItemSelectedListener?.onItemSelected(spinner, spinner.selectedView, position, adapter.getItemId(position))
        }
    }
}
