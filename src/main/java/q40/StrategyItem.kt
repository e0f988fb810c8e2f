/*
 * Renders one AnalysisStrategyPair as a label, a value and an optional icon. hasSameContentAs
 * compares whole pairs with ==, so the list's diff treats the row as changed only when its pair is
 * not equal to the old one.
 */
package q40

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.analysis.AnalysisView.AnalysisStrategyPair
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** One figure of the strategy: its label, its value and, when it has one, its icon. */
class StrategyItem(private val pair: AnalysisStrategyPair) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_analysis_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val row = viewHolder.itemView
        row.findViewById<TextView>(R.id.analysis_label).text = pair.attributeLabel
        row.findViewById<TextView>(R.id.analysis_value).text = pair.attributeValue
        val icon = row.findViewById<ImageView>(R.id.analysis_icon)
        val iconRes = pair.icon
        // Visibility is set in both cases because a recycled row may still show the previous
        // item's icon.
        icon.visibility = if (iconRes == null) View.GONE else View.VISIBLE
        // The image is set only when an icon exists; otherwise the hidden view keeps its old
        // drawable.
        if (iconRes != null) icon.setImageResource(iconRes)
    }

    override fun hasSameContentAs(other: Item<*>) = other is StrategyItem && other.pair == pair
}
