/*
 * Wraps a root view and its one list, legItems, found by id inside bind. The private constructor
 * leaves bind as the only way to make one.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_sort_filter.xml. */
class FundamentalBinding private constructor(private val rootView: View, val legItems: RecyclerView) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FundamentalBinding(view, view.findViewById(R.id.legItems))
    }
}
