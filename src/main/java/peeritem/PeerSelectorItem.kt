package peeritem

import android.widget.Button
import android.widget.TextView
import com.calrirex.mobile.mutualfund.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import fundaction.PeerComparisonAction
import fundmodel.PeerComparisonModel
import io.reactivex.Observer

/** The row under a fund's figures: its name and Compare, which tells [actions] to compare with the fund picked. */
class PeerSelectorItem(private val model: PeerComparisonModel, private val actions: Observer<PeerComparisonAction>) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_peer_selector

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.mf_peer_fund).text = model.header().title
        viewHolder.itemView.findViewById<Button>(R.id.mf_peer_compare).setOnClickListener { actions.onNext(PeerComparisonAction.Proceed) }
    }
}
