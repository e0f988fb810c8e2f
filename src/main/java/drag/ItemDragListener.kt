package drag

import androidx.recyclerview.widget.RecyclerView

/** Starts dragging a list's row when its handle is touched. */
interface ItemDragListener {
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
