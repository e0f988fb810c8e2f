/*
 * Gives the commodity markets screen typed fields for its two tab rows, its exchange spinner, the
 * included about box, pull-to-refresh and the commodity list. The about box is resolved first and
 * its text is searched only inside it. This keeps the text bound to that include even when
 * read_more_text occurs elsewhere in the layout.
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

/** The views of layout market_fragment_commodity that the commodity markets screen reads, found by id. */
class MarketFragmentCommodityBinding private constructor(
    private val rootView: View,
    val tabCommodity: TabLayout,
    val tabSecond: TabLayout,
    val spinnerExchange: Spinner,
    val layoutDescription: Description,
    val swipeRefresh: SwipeRefreshLayout,
    val rvCommodity: RecyclerView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    /** The included "about" box. */
    class Description(val root: View, val tvDescription: TextView)

    companion object {
        /**
         * Static for Java callers; the private constructor leaves bind as the only way in.
         */
        @JvmStatic
        fun bind(root: View): MarketFragmentCommodityBinding {
            // Needed as a local because Description takes both the box and a lookup inside it. A
            // missing layout_description id makes that inner call fail.
            val description = root.findViewById<View>(R.id.layout_description)
            return MarketFragmentCommodityBinding(
                root,
                root.findViewById(R.id.tab_commodity),
                root.findViewById(R.id.tab_second),
                root.findViewById(R.id.spinner_exchange),
                Description(description, description.findViewById(R.id.read_more_text)),
                root.findViewById(R.id.swipe_refresh),
                root.findViewById(R.id.rv_commodity),
            )
        }
    }
}
