/*
 * Exposes the sheet's RecyclerView. requireViewById makes a missing recycler_view id fail at bind
 * time.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The call-and-trade sheet's list of numbers. */
class CallToTradeBinding private constructor(private val rootView: View, val recyclerView: RecyclerView) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = CallToTradeBinding(view, view.requireViewById(R.id.recycler_view))
    }
}
