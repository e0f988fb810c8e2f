// Stand-in for Groupie (com.xwray.groupie), which no registry here serves: only the members this
// app calls, written from its callers.
package com.xwray.groupie

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holds one row's view and the item bound to it; delivers the row's clicks. */
open class GroupieViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    var item: Item<*>? = null
        private set

    private var onItemClickListener: OnItemClickListener? = null

    private val onClick = View.OnClickListener { view ->
        val boundItem = item
        val listener = onItemClickListener
        if (boundItem != null && listener != null) listener.onItemClick(boundItem, view)
    }

    fun bind(item: Item<*>, onItemClickListener: OnItemClickListener?) {
        this.item = item
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener
            itemView.setOnClickListener(onClick)
        } else if (this.onItemClickListener != null) {
            releaseClicks()
        }
    }

    fun unbind() {
        releaseClicks()
        item = null
    }

    private fun releaseClicks() {
        if (onItemClickListener == null) return
        onItemClickListener = null
        itemView.setOnClickListener(null)
        itemView.isClickable = false
    }
}
