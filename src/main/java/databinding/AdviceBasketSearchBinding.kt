/*
 * Wraps an already inflated search bar so callers reach its SearchView as a property.
 * requireViewById throws at bind time if the id is missing.
 */
package databinding

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of layout_advice_basket_search.xml, the advice baskets' search bar. */
class AdviceBasketSearchBinding private constructor(private val rootView: View, val searchView: SearchView) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = AdviceBasketSearchBinding(view, view.requireViewById(R.id.searchView))
    }
}
