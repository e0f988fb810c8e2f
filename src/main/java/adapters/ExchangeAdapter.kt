package adapters

import android.content.Context
import android.widget.ArrayAdapter

/** An empty drop-down adapter, to be filled once the list is loaded. */
fun <T> exchangeAdapter(context: Context): ArrayAdapter<T> = ExchangeAdapterFactory.createSpinnerAdapter(context, emptyList())
