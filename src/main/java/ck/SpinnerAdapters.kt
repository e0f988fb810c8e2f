package ck

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Spinner
import c40.Expiry
import c40.Strike
import p50.SpinnerAdapter

/** Fills a picker's list and selects an entry in it. */
object SpinnerAdapters {

    /**
     * Puts [items] into [adapter] and selects [selectedIndex] on [spinner]. Unless [force], the list
     * is left as it is when it already holds the same items.
     */
    fun <T> setItems(adapter: ArrayAdapter<T>, spinner: Spinner, items: List<T>, selectedIndex: Int, force: Boolean) {
        val current = (0 until adapter.count).map { adapter.getItem(it) }
        if (force || current != items) {
            adapter.clear()
            adapter.addAll(items)
            adapter.notifyDataSetChanged()
        }
        if (selectedIndex in items.indices) spinner.setSelection(selectedIndex)
    }

    /** A plain picker list of [items] that later calls may clear or refill. */
    fun <T> create(context: Context, items: List<T>): ArrayAdapter<T> =
        ArrayAdapter(context, android.R.layout.simple_spinner_item, items.toMutableList())

    /** A leg's expiry picker list, starting with [items]. */
    fun createExpiryAdapter(context: Context, items: MutableList<Expiry>) = SpinnerAdapter(context, items)

    /** A leg's strike picker list, starting with [items]. */
    fun createStrikeAdapter(context: Context, items: MutableList<Strike>) = SpinnerAdapter(context, items)
}
