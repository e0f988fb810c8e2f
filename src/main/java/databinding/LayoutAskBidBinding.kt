/*
 * Wraps the market depth sheet's root and its RecyclerView. bind finds the RecyclerView with
 * requireViewById, which throws if rv_ask_bid is missing.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The market depth sheet's views. */
class LayoutAskBidBinding private constructor(private val rootView: View, val recyclerView: RecyclerView) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = LayoutAskBidBinding(view, view.requireViewById(R.id.rv_ask_bid))
    }
}
