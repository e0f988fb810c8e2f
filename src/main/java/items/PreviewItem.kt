package items

import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import contract.UiEvent
import holdings.Holding
import io.reactivex.subjects.PublishSubject

/** A holding read from an uploaded file, shown for the customer to check before submitting. */
class PreviewItem(holding: Holding, showUploadHoldings: Boolean, clicks: PublishSubject<UiEvent>) : Item<GroupieViewHolder>() {

    private val row = HoldingItem(holding, showUploadHoldings, clicks)

    override fun getLayout() = row.getLayout()

    override fun bind(viewHolder: GroupieViewHolder, position: Int) = row.bind(viewHolder, position)
}
