/*
 * Wraps a root with one RecyclerView, which bind finds by id and passes through the private
 * constructor.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_portfolio_day_1.xml. */
class FragmentStructuredProductBinding private constructor(private val rootView: View, val recyclerView: RecyclerView) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentStructuredProductBinding(view, view.findViewById(R.id.recyclerView))
    }
}
