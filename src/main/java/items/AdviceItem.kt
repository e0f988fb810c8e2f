/*
 * Binds an Advice into the shared mutual-fund card layout and sends SchemeSelected with it on each
 * tap.
 */
package items

import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import events.UiEvent
import investmf.Advice
import io.reactivex.subjects.PublishSubject

/** An advised scheme: its name, rating and one-year return; a tap selects it ([UiEvent.SchemeSelected]). */
class AdviceItem(val advice: Advice, private val events: PublishSubject<UiEvent>) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_card

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.mf_card_title).text = advice.schemeName
        view.findViewById<TextView>(R.id.mf_card_detail).text = "${advice.rating} star"
        // Two decimals and a literal percent sign in the default locale, so 8.5 shows as "8.50%
        // 1Y".
        view.findViewById<TextView>(R.id.mf_card_value).text = "%.2f%% 1Y".format(advice.return1y)
        // The listener is set again at each bind, so it sends the advice the row currently shows.
        view.setOnClickListener { events.onNext(UiEvent.SchemeSelected(advice)) }
    }
}
