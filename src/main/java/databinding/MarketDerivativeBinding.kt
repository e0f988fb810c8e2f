/*
 * Gives the derivatives markets screen typed fields for its two tab rows, its instrument spinner,
 * the included about box, pull-to-refresh and its list. bind resolves the about box first, then
 * finds its text inside that box only. The text is therefore tied to that include even if
 * read_more_text appears elsewhere on the page.
 */
package databinding

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.google.android.material.tabs.TabLayout

/** The views of layout market_fragment_market_derivative that the derivatives markets screen reads, found by id. */
class MarketDerivativeBinding private constructor(
    private val rootView: View,
    val tabDerivative: TabLayout,
    val tabSecond: TabLayout,
    val spinnerInstruments: Spinner,
    val expandable: Expandable,
    val swipeRefresh: SwipeRefreshLayout,
    val recyclerView: RecyclerView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    /** The included "about" box. */
    class Expandable(val root: View, val text: TextView)

    companion object {
        /**
         * Static for Java callers; the private constructor leaves bind as the sole entry.
         */
        @JvmStatic
        fun bind(root: View): MarketDerivativeBinding {
            // Fetched before the constructor call because both Expandable arguments come from it.
            // If the expandable id is absent, the nested findViewById on the result fails.
            val expandable = root.findViewById<View>(R.id.expandable)
            return MarketDerivativeBinding(
                root,
                root.findViewById(R.id.tab_derivative),
                root.findViewById(R.id.tab_second),
                root.findViewById(R.id.spinner_instruments),
                Expandable(expandable, expandable.findViewById(R.id.read_more_text)),
                root.findViewById(R.id.swipe_refresh),
                root.findViewById(R.id.recycler_view),
            )
        }
    }
}
