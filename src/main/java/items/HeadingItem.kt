/*
 * Draws a strategy page heading row from a string resource. Only when showInfo is set does it add
 * an info mark and publish ParameterInfoClicked on a tap.
 */
package items

import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject
import presentation.PotDetailUiEvent

/** A heading of a strategy page; with [showInfo], a tap asks what its rows mean. */
class HeadingItem(
    private val titleRes: Int,
    private val showInfo: Boolean = false,
    private val uiEvents: PublishSubject<PotDetailUiEvent>
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.insta_item_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        bindRow(view, view.context.getString(titleRes), null, if (showInfo) "ⓘ" else "")
        // The listener is cleared when showInfo is off, so a recycled row keeps no tap from an
        // earlier bind.
        view.setOnClickListener(if (showInfo) android.view.View.OnClickListener { uiEvents.onNext(PotDetailUiEvent.ParameterInfoClicked) } else null)
    }
}
