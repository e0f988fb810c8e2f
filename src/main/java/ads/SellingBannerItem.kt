/*
 * Shows a selling banner's title as a list row and forwards row taps and close-button taps into
 * the banner event subject.
 */
package ads

import android.widget.TextView
import banner.SellingBanner
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject

/** A banner row: a tap reports [AdsUiEvent.BannerClicked], its close button [AdsUiEvent.BannerClosed]. */
class SellingBannerItem(private val banner: SellingBanner, private val events: PublishSubject<AdsUiEvent>) :
    Item<GroupieViewHolder>(banner.id.hashCode().toLong()) {

    override fun getLayout() = R.layout.item_selling_banner

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.txtBannerTitle).text = banner.title
        view.setOnClickListener { events.onNext(AdsUiEvent.BannerClicked(banner)) }
        // The close button has its own listener, so a tap on it reports BannerClosed rather than
        // the row's BannerClicked.
        view.findViewById<TextView>(R.id.btnBannerClose).setOnClickListener { events.onNext(AdsUiEvent.BannerClosed(banner)) }
    }
}
