/*
 * Binds the trade parameters page's root, close icon and list, and throws IllegalArgumentException
 * naming the id (ivCloseIcon or rvParameters) when a child is not found.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The trade parameters explanation page's views: its close icon and its list. */
class TradeParameterBinding private constructor(
    private val rootView: View,
    val ivCloseIcon: View,
    val rvParameters: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = TradeParameterBinding(
            view,
            requireNotNull(view.findViewById(R.id.ivCloseIcon)) { "Missing view ivCloseIcon" },
            requireNotNull(view.findViewById(R.id.rvParameters)) { "Missing view rvParameters" }
        )
    }
}
