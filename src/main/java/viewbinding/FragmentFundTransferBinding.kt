/*
 * Binds the currency markets layout by looking up, under the given root, its two tab rows, the
 * exchange spinner, the included description box, the swipe refresh layout and the list, all at
 * once in bind. The screen then reads these views from the binding instead of searching the
 * hierarchy again.
 */
package viewbinding

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.google.android.material.tabs.TabLayout

/** The views of layout market_fragment_currency that the currency markets screen reads, found by id. */
class FragmentFundTransferBinding private constructor(
    private val rootView: View,
    val tabCurrency: TabLayout,
    val tabSecond: TabLayout,
    val spinnerExchange: Spinner,
    val headerBinding: Header,
    val swipeRefresh: SwipeRefreshLayout,
    val recyclerView: RecyclerView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    /** The included "about" box. */
    class Header(val root: View, val descriptionView: TextView)

    companion object {
        @JvmStatic
        fun bind(root: View): FragmentFundTransferBinding {
            // The header is found first because its text view is looked up inside that included
            // box rather than under the root, and a missing layout_description fails at that
            // nested lookup.
            val header = root.findViewById<View>(R.id.layout_description)
            // Unlike the app intro binding, none of these lookups is wrapped in requireNotNull.
            return FragmentFundTransferBinding(
                root,
                root.findViewById(R.id.tab_currency),
                root.findViewById(R.id.tab_second),
                root.findViewById(R.id.spinner_exchange),
                Header(header, header.findViewById(R.id.read_more_text)),
                root.findViewById(R.id.swipe_refresh),
                root.findViewById(R.id.recycler_view),
            )
        }
    }
}
