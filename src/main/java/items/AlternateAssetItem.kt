package items

import android.view.View
import android.widget.LinearLayout
import com.calrirex.mobile.R
import com.calrirex.mobile.portfoliodomain.PortfolioRows
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import io.reactivex.subjects.PublishSubject
import model.AssetItemData
import portfolio.AlternateAssetEvent
import selection.SelectionAdapter

/**
 * An alternate asset: its name and values; opened, its kind and invested amount below. A tap goes
 * to [onClick]. The page hands every row its event stream too, to which a row sends nothing.
 */
class AlternateAssetItem(
    private val asset: AssetItemData,
    @Suppress("UNUSED_PARAMETER") events: PublishSubject<AlternateAssetEvent>,
    private val onClick: OnItemClickListener
) : Item<GroupieViewHolder>(), SelectionAdapter.Item {

    private var expanded = false

    override fun getLayout() = R.layout.pf_item_expandable

    override fun isExpanded() = expanded

    override fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        notifyChanged()
    }

    fun toggleExpanded() = setExpanded(!expanded)

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val row = viewHolder.itemView
        row.setOnClickListener { onClick.onItemClick(this, it) }
        PortfolioRows.bindValued(row.findViewById(R.id.pf_summary), asset.name, asset.invested, asset.currentValue, asset.gain, asset.gainPercent)
        row.findViewById<LinearLayout>(R.id.pf_details).apply {
            removeAllViews()
            visibility = if (expanded) View.VISIBLE else View.GONE
            if (expanded) {
                val line = View.inflate(context, PortfolioRows.ROW, null)
                PortfolioRows.bindRow(line, asset.type, value = PortfolioRows.money(asset.invested))
                addView(line)
            }
        }
    }
}
