/*
 * Gives typed access to the stock SIP search bar's search field, filter icon and circle marker.
 * Each is looked up once, by id, under the view passed to bind.
 */
package databinding

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of layout_stock_sip_search.xml. */
class LayoutStockSipSearchBinding private constructor(
    private val rootView: View,
    val stockSipSearch: View,
    val ivStockSipFilter: ImageView,
    val ivStockSipCircle: View
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Static for Java callers; the private constructor makes this the only way to build one,
         * and the circle stays a plain View.
         */
        @JvmStatic
        fun bind(view: View) = LayoutStockSipSearchBinding(
            view, view.findViewById(R.id.stockSipSearch), view.findViewById(R.id.ivStockSipFilter), view.findViewById(R.id.ivStockSipCircle)
        )
    }
}
