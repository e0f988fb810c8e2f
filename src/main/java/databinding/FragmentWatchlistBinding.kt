/*
 * Binds the watchlist page's views by id and passes them positionally to a private constructor.
 * The search bar and the holding summary are includes: bind finds each one by id and wraps it in
 * its own child binding, so their inner views are reached through lySearch and lyHoldingSummary.
 * bind must keep the constructor's order, because rvWatchlist and rvDay0Watchlist are both
 * RecyclerView and several TextView fields sit side by side. A swap among them would compile and
 * bind the wrong view.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.google.android.material.tabs.TabLayout

/** View binding of fragment_watchlist.xml. */
class FragmentWatchlistBinding private constructor(
    private val rootView: View,
    val tlWatchlist: TabLayout,
    val txtWatchlist: TextView,
    val view: View,
    val lySearch: LayoutWatchlistSearchBinding,
    val lyHoldingSummary: LayoutHoldingSummaryBinding,
    val swipeRefreshWatchlist: SwipeRefreshLayout,
    val rvWatchlist: RecyclerView,
    val cdDay1Watchlist: View,
    val lyDay0Watchlist: View,
    val txtSelectWatchlist: TextView,
    val rvDay0Watchlist: RecyclerView,
    val txtOr: TextView,
    val btnCreateWatchlist: Button,
    val progressBar: ProgressBar
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The child bindings are built inside the argument list, so any lookup they do runs before
         * this binding is constructed.
         */
        @JvmStatic
        fun bind(view: View) = FragmentWatchlistBinding(
            view, view.findViewById(R.id.tlWatchlist), view.findViewById(R.id.txtWatchlist), view.findViewById(R.id.view),
            LayoutWatchlistSearchBinding.bind(view.findViewById(R.id.lySearch)),
            LayoutHoldingSummaryBinding.bind(view.findViewById(R.id.lyHoldingSummary)),
            view.findViewById(R.id.swipeRefreshWatchlist), view.findViewById(R.id.rvWatchlist), view.findViewById(R.id.cdDay1Watchlist),
            view.findViewById(R.id.lyDay0Watchlist), view.findViewById(R.id.txtSelectWatchlist), view.findViewById(R.id.rvDay0Watchlist),
            view.findViewById(R.id.txtOr), view.findViewById(R.id.btnCreateWatchlist), view.findViewById(R.id.progressBar)
        )
    }
}
