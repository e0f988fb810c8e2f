/*
 * Supplies the order form's views in one of two ways: inflate creates fragment_place_order, or
 * bind wraps an existing root. Both paths end in bind, which fetches five views with
 * requireViewById, so a missing id throws before any field is read.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.placeorder.placeorder.view.OrderDetailsView

/** The order form page's views (fragment_place_order): the scrip, the order type, the form, its charges link and the place button. */
class FragmentPlaceOrderBinding private constructor(
    private val rootView: View,
    val tvScripName: TextView,
    val rgOrderType: RadioGroup,
    val orderDetails: OrderDetailsView,
    val btnPlace: Button,
    val tvBrokerage: TextView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * When attachToParent is true and parent is non-null, LayoutInflater.inflate returns the
         * parent. The binding's root is then the parent, and the lookups search the parent's whole
         * tree.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPlaceOrderBinding =
            bind(inflater.inflate(R.layout.fragment_place_order, parent, attachToParent))

        fun bind(view: View) = FragmentPlaceOrderBinding(
            view,
            view.requireViewById(R.id.tv_scrip_name),
            view.requireViewById(R.id.rg_order_type),
            view.requireViewById(R.id.order_details),
            view.requireViewById(R.id.btn_place),
            view.requireViewById(R.id.tv_brokerage)
        )
    }
}
