/*
 * Shows one margin trade funding banner, loading its image from the banner's URL with Coil. A tap
 * on the row publishes BannerClick with the whole banner.
 */
package items

import android.widget.ImageView
import android.widget.TextView
import coil.api.load
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject
import model.MtfBanner

/** A margin trade funding banner's row: its picture and title; a tap asks for its explainer. */
class PinkAssistMtfItem(private val mtfData: MtfBanner, private val publishSubject: PublishSubject<PinkAssistMtfEvent>) :
    Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_pink_assist_mtf

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        // The load is asynchronous, so the image appears when Coil finishes, after bind has
        // returned.
        view.findViewById<ImageView>(R.id.img_mtf_banner).load(mtfData.imageUrl)
        view.findViewById<TextView>(R.id.tv_mtf_title).text = mtfData.title
        view.setOnClickListener { publishSubject.onNext(PinkAssistMtfEvent.BannerClick(mtfData)) }
    }
}
