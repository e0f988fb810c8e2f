package adapters

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter
import search.SuggestionItem

/**
 * The manual entry field's suggestions: the server's search results as given, which the field's
 * own typing does not filter again.
 */
class ManualAdapter(context: Context) : ArrayAdapter<SuggestionItem>(context, android.R.layout.simple_dropdown_item_1line) {

    private val suggestions = mutableListOf<SuggestionItem>()

    fun submit(items: List<SuggestionItem>) {
        suggestions.clear()
        suggestions.addAll(items)
        notifyDataSetChanged()
    }

    override fun getCount() = suggestions.size

    override fun getItem(position: Int): SuggestionItem = suggestions[position]

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) =
            FilterResults().apply { values = suggestions; count = suggestions.size }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) = notifyDataSetChanged()
    }
}
