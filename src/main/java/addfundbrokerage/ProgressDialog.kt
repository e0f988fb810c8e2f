/*
 * Renders one brokerage plan as a sheet row whose selected state follows the plan, and reports a
 * tap into the shared funding event subject.
 */
package addfundbrokerage

import addfundui.AddFundUiEvent
import android.widget.TextView
import com.calrirex.ekycexpress.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import fundmodels.SchemeDetail
import io.reactivex.subjects.PublishSubject

/** A row of the brokerage plans sheet: the plan, the first funds it applies from, and its brokerage; a tap marks it. */
class ProgressDialog(private val scheme: SchemeDetail, private val events: PublishSubject<AddFundUiEvent>, private val count: Int) :
    Item<GroupieViewHolder>() {

    override fun getLayout(): Int = R.layout.ekyc_jet_nominee_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val name = viewHolder.itemView.findViewById<TextView>(R.id.tv_nominee_name)
        name.text = scheme.schemeName
        name.isSelected = scheme.isSelected
        // Fills in the slab amount (empty when null), the brokerage, a one-based row number and
        // the total; position 0 of count 3 shows 1 and 3.
        viewHolder.itemView.findViewById<TextView>(R.id.tv_nominee_detail).text = viewHolder.itemView.context.getString(
            R.string.ekyc_jet_scheme_detail, scheme.slabAmount.orEmpty(), scheme.brokerage, position + 1, count
        )
        // fromChip is false here; the row's position goes out as lastPosition.
        viewHolder.itemView.setOnClickListener { events.onNext(AddFundUiEvent.BrokerageSchemeEvent(scheme.schemeId, false, position)) }
    }
}
