package common

import android.content.Context
import android.widget.ArrayAdapter

/** The plain drop-down adapter the option screens' spinners use. */
object SpinnerAdapterFactory {
    fun <T> create(context: Context, items: ArrayList<T>): ArrayAdapter<T> =
        ArrayAdapter(context, android.R.layout.simple_spinner_item, items).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
}
