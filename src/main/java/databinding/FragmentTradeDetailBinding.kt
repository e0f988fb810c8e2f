/*
 * Binds a strategy page's views by id and hands them to the private constructor, so every field is
 * filled before the binding exists. Each lookup goes through need, so a layout change that drops
 * one of these ids fails in bind with the view's name, not later at first use.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** A strategy page's views: its list, the lots stepper, the trade button and the market-closed notice. */
class FragmentTradeDetailBinding private constructor(
    private val rootView: View,
    val swipeToRefresh: SwipeRefreshLayout,
    val recyclerView: RecyclerView,
    val progressBar: View,
    val groupMarketClosed: View,
    val groupBottomView: View,
    val txtQtyLabel: View,
    val imgRemoveQty: ImageView,
    val edtQty: EditText,
    val imgAddQty: ImageView,
    val btnTrade: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * T is inferred from the constructor parameter the result is passed to. requireNotNull
         * throws IllegalArgumentException with this message when findViewById returns null.
         */
        private fun <T : View> View.need(id: Int, name: String): T = requireNotNull(findViewById(id)) { "Missing view $name" }

        fun bind(view: View) = FragmentTradeDetailBinding(
            view, view.need(R.id.swipeToRefresh, "swipeToRefresh"), view.need(R.id.recyclerView, "recyclerView"),
            view.need(R.id.progressBar, "progressBar"), view.need(R.id.groupMarketClosed, "groupMarketClosed"),
            view.need(R.id.groupBottomView, "groupBottomView"), view.need(R.id.txtQtyLabel, "txtQtyLabel"),
            view.need(R.id.imgRemoveQty, "imgRemoveQty"), view.need(R.id.edtQty, "edtQty"),
            view.need(R.id.imgAddQty, "imgAddQty"), view.need(R.id.btnTrade, "btnTrade")
        )
    }
}
