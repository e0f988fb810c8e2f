package helpers

import android.content.Context
import android.widget.ArrayAdapter

/** Dropdown adapters: each row shows its item's text. */
object AdapterFactory {
    fun <T> create(context: Context, items: List<T>): ArrayAdapter<T> =
        ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, items)

    /** The funding step's dropdowns call it by this name. */
    fun <T> createAdapter(context: Context, items: List<T>): ArrayAdapter<T> = create(context, items)
}
