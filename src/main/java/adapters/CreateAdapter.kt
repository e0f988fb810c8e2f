package adapters

import android.content.Context
import android.widget.ArrayAdapter

/** A drop-down list adapter over [items]. */
fun <T> Context.createAdapter(items: ArrayList<T>): ArrayAdapter<T> = ExchangeAdapterFactory.createSpinnerAdapter(this, items)
