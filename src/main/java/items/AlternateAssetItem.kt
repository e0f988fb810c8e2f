package items

import android.view.View
import com.calrirex.mobile.portfoliodomain.ExpandableRow
import com.calrirex.mobile.portfoliodomain.PortfolioRows
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.OnItemClickListener
import io.reactivex.subjects.PublishSubject
import model.AssetItemData
import portfolio.AlternateAssetEvent

/**
 * An alternate asset: its name and values; opened, its kind and invested amount below. A tap goes
 * to [onClick]. The page hands every row its event stream too, to which a row sends nothing.
 */
class AlternateAssetItem(
    private val asset: AssetItemData,
    @Suppress("UNUSED_PARAMETER") events: PublishSubject<AlternateAssetEvent>,
    private val onClick: OnItemClickListener
) : ExpandableRow() {

    fun toggleExpanded() = setExpanded(!isExpanded())

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.setOnClickListener { onClick.onItemClick(this, it) }
        super.bind(viewHolder, position)
    }

    override fun bindSummary(summary: View) =
        PortfolioRows.bindValued(summary, asset.name, asset.invested, asset.currentValue, asset.gain, asset.gainPercent)

    override fun details() = listOf(asset.type to PortfolioRows.money(asset.invested))
}
