package sections

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** The row a list shows in place of its items: a message, with a retry button after a failure. */
class ListMessageItem(private val onRetry: () -> Unit) : Item<GroupieViewHolder>() {

    private var message: (Context) -> String = { "" }
    private var failed = false

    /** Shows [message]; [failed] adds the retry button. */
    fun show(failed: Boolean, message: (Context) -> String) {
        this.message = message
        this.failed = failed
        notifyChanged()
    }

    override fun getLayout() = R.layout.item_list_message

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.list_message).text = message(viewHolder.itemView.context)
        viewHolder.itemView.findViewById<Button>(R.id.list_retry).apply {
            visibility = if (failed) View.VISIBLE else View.GONE
            setOnClickListener { onRetry() }
        }
    }
}
