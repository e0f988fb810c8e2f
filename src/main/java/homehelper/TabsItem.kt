/*
 * Builds a row of tab labels inside one list item and passes taps out through a callback. The item
 * keeps no choice of its own, so the bold tab moves only when the caller binds a new item with a
 * new selected name.
 */
package homehelper

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A row of tabs, the [selected] one in bold; a tap on another calls [onSelect] with its name and place. */
class TabsItem(
    private val tabs: List<String>,
    private val selected: String,
    private val onSelect: (String, Int) -> Unit
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_home_tabs

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val row = viewHolder.itemView.findViewById<LinearLayout>(R.id.home_tabs)
        // A recycled view holder still holds the tabs of its last bind, so the row is emptied
        // first; without this the tabs would pile up on every bind.
        row.removeAllViews()
        tabs.forEachIndexed { index, tab ->
            row.addView(TextView(row.context).apply {
                text = tab
                setPadding(24, 16, 24, 16)
                setTypeface(null, if (tab == selected) Typeface.BOLD else Typeface.NORMAL)
                // A tap on the tab already selected does nothing, so picking the current tab again
                // sends no event.
                setOnClickListener { if (tab != selected) onSelect(tab, index) }
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }
}
