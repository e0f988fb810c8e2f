/*
 * Shows one UPI app as a list row. `bind` writes the platform's name into the row's text and loads
 * its logo, passing an empty path when none is given. A tap anywhere on the row sends a
 * `VerifyUpiEvent` for this platform on the event subject shared with the bank list.
 */
package presentation

import android.widget.ImageView
import android.widget.TextView
import com.calrirex.fundtransfer.R
import com.calrirex.fundtransfer.domain.clientBankDetails.UpiPlatformItem
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import events.BankListEvent
import io.reactivex.subjects.PublishSubject
import utils.ImageLoader

/** A UPI app on the trading add-funds screen; a tap picks it, so the payment goes through that app. */
class UpiPlatformElement(private val platform: UpiPlatformItem, private val events: PublishSubject<BankListEvent>) :
    Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.layout_upi_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.txtUpiName).text = platform.PlatformName
        ImageLoader.load(view.context, platform.LogoPath.orEmpty(), view.findViewById<ImageView>(R.id.imgUpi))
        view.setOnClickListener { events.onNext(BankListEvent.VerifyUpiEvent(platform, true)) }
    }
}
