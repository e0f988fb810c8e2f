/*
 * Renders one brokerage plan as a Groupie row that shows its name and minimum amount. A tap pushes
 * an OfferDialogData, built from the plan's first offer text and first benefit, onto the shared
 * event subject.
 */
package nr

import android.widget.TextView
import com.calrirex.ekycexpress.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject
import transfer.FundTransferEvent

/** A brokerage plan's row in the older funding step; a tap asks for its scheme sheet. */
class UserManager(private val scheme: SchemeDetail, private val events: PublishSubject<FundTransferEvent>) :
    Item<GroupieViewHolder>() {

    override fun getLayout(): Int = R.layout.ekyc_jet_option_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        // A null minimum amount shows as an empty string in the formatted row.
        viewHolder.itemView.findViewById<TextView>(R.id.tv_option).text =
            viewHolder.itemView.context.getString(R.string.ekyc_jet_fund_scheme_row, scheme.schemeName, scheme.minAmount.orEmpty())
        viewHolder.itemView.setOnClickListener {
            events.onNext(FundTransferEvent.OfferDialogData(scheme.offerDetails.firstOrNull(), scheme.schemeBenefits.firstOrNull()))
        }
    }
}
