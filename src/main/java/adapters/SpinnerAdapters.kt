/*
 * Builds empty spinner adapters for order-life items and participant names, and refills an adapter
 * in place, reselecting an earlier choice by its shown text.
 */
package adapters

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Spinner
import orderlife.OrderLifeItem

fun Context.createOrderLifeAdapter(): ArrayAdapter<OrderLifeItem> =
    ArrayAdapter<OrderLifeItem>(this, android.R.layout.simple_spinner_item, mutableListOf()).apply {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

fun Context.createParticipantAdapter(): ArrayAdapter<String> =
    ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mutableListOf()).apply {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

/** Replaces the adapter's items and selects the one whose text is [selectedLabel], when given. */
fun <T> ArrayAdapter<T>.populateSpinner(spinner: Spinner, items: List<T>, selectedLabel: String?) {
    clear()
    addAll(items)
    notifyDataSetChanged()
    // Matching uses toString: for items [A, B], label "B" gives index 1; a null or unmatched label
    // gives -1 and the selection is left alone.
    val index = items.indexOfFirst { it.toString() == selectedLabel }
    if (index >= 0) spinner.setSelection(index)
}
