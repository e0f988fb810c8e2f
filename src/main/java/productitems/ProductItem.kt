package productitems

import android.view.View
import android.widget.LinearLayout
import com.calrirex.mobile.R
import com.calrirex.mobile.portfoliodomain.PortfolioRows
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import pmsmodel.PmsDetailItem
import pmsmodel.PmsUiState
import selection.SelectionAdapter

/** A structured product: its name and values, and once opened, its facts below. */
class ProductItem(private val product: PmsUiState.Scheme, private val details: List<PmsDetailItem>) :
    Item<GroupieViewHolder>(), SelectionAdapter.Item {

    private var expanded = false

    override fun getLayout() = R.layout.pf_item_expandable

    override fun isExpanded() = expanded

    override fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        notifyChanged()
    }

    fun toggle() = setExpanded(!expanded)

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val row = viewHolder.itemView
        PortfolioRows.bindValued(row.findViewById(R.id.pf_summary), product)
        row.findViewById<LinearLayout>(R.id.pf_details).apply {
            removeAllViews()
            visibility = if (expanded) View.VISIBLE else View.GONE
            if (expanded) details.forEach { detail ->
                val line = View.inflate(context, PortfolioRows.ROW, null)
                PortfolioRows.bindRow(line, detail.label, value = detail.value)
                addView(line)
            }
        }
    }
}
