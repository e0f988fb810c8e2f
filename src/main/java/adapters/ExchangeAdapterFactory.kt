package adapters

import android.content.Context
import android.widget.ArrayAdapter

/** Adapters for the app's drop-down lists. */
object ExchangeAdapterFactory {

    fun <T> createSpinnerAdapter(context: Context, items: List<T>): ArrayAdapter<T> =
        ArrayAdapter(context, android.R.layout.simple_spinner_item, items.toMutableList()).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

    /** An empty list's adapter, which the screen fills as its tabs change. */
    fun <T> create(context: Context): ArrayAdapter<T> = createSpinnerAdapter(context, emptyList())
}
