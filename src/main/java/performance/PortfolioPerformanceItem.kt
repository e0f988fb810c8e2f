/*
 * Renders a FundamentalSection as a card whose figure lines are inflated at bind time into a
 * LinearLayout, one line per section row, in the rows' order.
 */
package performance

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import model.FundamentalSection

/** One section of the advice portfolio's performance: its title over a line a figure. */
class PortfolioPerformanceItem(private val section: FundamentalSection) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_portfolio_performance

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.performance_title).text = section.title
        val rows = view.findViewById<LinearLayout>(R.id.performance_rows)
        // A recycled view still holds the lines of the section it showed before, so they are
        // removed first; without this, lines would pile up on every bind.
        rows.removeAllViews()
        section.rows.forEach { row ->
            val line = LayoutInflater.from(view.context).inflate(R.layout.item_performance_figure, rows, false)
            line.findViewById<TextView>(R.id.performance_label).text = row.label
            line.findViewById<TextView>(R.id.performance_value).text = row.value
            rows.addView(line)
        }
    }
}
