package p50

import android.content.Context
import android.widget.ArrayAdapter

/** A leg picker's list that remembers which entry is picked. */
class SpinnerAdapter<T>(context: Context, items: MutableList<T>) :
    ArrayAdapter<T>(context, android.R.layout.simple_spinner_item, items) {

    /** The picked entry's position; -1 before anything is picked. */
    var selectedPosition = -1
        private set

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
