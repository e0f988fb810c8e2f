package presentation

import android.widget.ImageView
import android.widget.TextView
import com.calrirex.ekycfundtransfer.R
import com.calrirex.ekycfundtransfer.domain.clientBankDetails.UpiPlatformItem
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import events.BankSelectionEvent
import io.reactivex.subjects.PublishSubject
import utils.ImageLoader

/** A UPI app to pay with; a tap picks it, so the payment goes through that app, not a typed UPI id. */
class UpiPlatformAdapterItem(
    private val platform: UpiPlatformItem,
    private val events: PublishSubject<BankSelectionEvent>
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.ekyc_layout_upi_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.txtUpiName).text = platform.PlatformName
        ImageLoader.load(view.context, platform.LogoPath.orEmpty(), view.findViewById<ImageView>(R.id.imgUpi))
        view.setOnClickListener { events.onNext(BankSelectionEvent.UpiPlatformSelected(platform, true)) }
    }
}
