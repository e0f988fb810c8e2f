package ck

import bw.ExchangeItem

import android.widget.ArrayAdapter
import android.widget.Spinner

/** Shows [items] in [spinner] with [selected] chosen; [animate] as Spinner.setSelection takes it. */
fun ArrayAdapter<ExchangeItem>.bind(spinner: Spinner, items: List<ExchangeItem>, selected: ExchangeItem, animate: Boolean) {
    clear()
    addAll(items)
    if (spinner.adapter !== this) spinner.adapter = this
    spinner.setSelection(items.indexOf(selected).coerceAtLeast(0), animate)
}
