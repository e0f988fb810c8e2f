/*
 * Resolves the demat holdings page's views from an inflated root once, so callers read typed
 * fields instead of looking views up by id. The summary card's children are searched under the
 * card view, not the whole root, and are grouped in a nested holder.
 */
package fd0

import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_demat_holdings.xml: the asset type choice, the collapsible summary card and the holdings list. */
class FragmentDematHoldingsBinding private constructor(
    private val rootView: View,
    val swipeRefresh: SwipeRefreshLayout,
    val spnrAssetType: Spinner,
    val collapsableSummary: CollapsableSummary,
    val recyclerHoldings: RecyclerView
) : ViewBinding {

    /** The summary card: current value and gain always, invested and the day's gain when expanded. */
    class CollapsableSummary(
        val cvInvestment: View,
        val ivExpand: ImageView,
        val groupExpand: View,
        val tvCurrentValue: TextView,
        val tvGain: TextView,
        val tvInvested: TextView,
        val tvDayGain: TextView
    )

    /**
     * Returns the same view that was handed to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Java callers can call bind on the class itself, without going through Companion.
         */
        @JvmStatic
        fun bind(view: View): FragmentDematHoldingsBinding {
            // The card is found first because its seven children are looked up only inside it, so
            // the card must be present in the bound layout.
            val card = view.findViewById<View>(R.id.cvInvestment)
            // The arguments follow the constructor's order: root, refresh layout, spinner, card
            // holder, list.
            return FragmentDematHoldingsBinding(
                view, view.findViewById(R.id.swipeRefresh), view.findViewById(R.id.spnrAssetType),
                CollapsableSummary(
                    card, card.findViewById(R.id.ivExpand), card.findViewById(R.id.groupExpand),
                    card.findViewById(R.id.tvCurrentValue), card.findViewById(R.id.tvGain),
                    card.findViewById(R.id.tvInvested), card.findViewById(R.id.tvDayGain)
                ),
                view.findViewById(R.id.recyclerHoldings)
            )
        }
    }
}
