/*
 * Binds a page made of a pull-to-refresh container, a header view and a list, each found by id in
 * bind.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_portfolio_day_1.xml. */
class FragmentPortfolioDayBinding private constructor(
    private val rootView: View,
    val swipeRefresh: SwipeRefreshLayout,
    val header: View,
    val recyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentPortfolioDayBinding(
            view, view.findViewById(R.id.swipeRefresh), view.findViewById(R.id.header), view.findViewById(R.id.recyclerView)
        )
    }
}
