/*
 * Resolves the advice basket page's search block, sort area, refreshable list and basket list from
 * an inflated root. bind is the only way in, because the constructor is private.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_advice_basket.xml, the advice baskets' page. */
class FragmentAdviceBasketBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * The search block is wrapped in its own AdviceBasketSearchBinding, built from the view with
     * id basketSearchView, so its inner views are reached through that nested binding.
     */
    val basketSearchView = AdviceBasketSearchBinding.bind(rootView.requireViewById(R.id.basketSearchView))
    /**
     * requireViewById makes a missing id throw IllegalArgumentException at bind time.
     */
    val sortContainer: View = rootView.requireViewById(R.id.sortContainer)
    val sortRecyclerView: RecyclerView = rootView.requireViewById(R.id.sortRecyclerView)
    val swipeRefresh: SwipeRefreshLayout = rootView.requireViewById(R.id.swipeRefresh)
    val basketRecyclerView: RecyclerView = rootView.requireViewById(R.id.basketRecyclerView)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentAdviceBasketBinding(view)
    }
}
