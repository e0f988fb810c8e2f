/*
 * Exposes a mutual-fund order detail page: the header view, the info list and the action buttons.
 * Every view is looked up once, in declaration order, during construction.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_mf_order_detail.xml: an order's head, its fields and its actions. */
class OrderDetailBinding private constructor(private val rootView: View) : ViewBinding {
    val orderHeader: View = rootView.findViewById(R.id.orderHeader)
    val info: RecyclerView = rootView.findViewById(R.id.info)
    /**
     * A LinearLayout grouping the buttons suffixed MFD, kept apart from the MFI pair.
     */
    val btnGroupMFD: LinearLayout = rootView.findViewById(R.id.btnGroupMFD)
    /**
     * The layout carries two modify/cancel pairs, suffixed MFI and MFD, and each button is a
     * separate field.
     */
    val btnModifyMFI: Button = rootView.findViewById(R.id.btnModifyMFI)
    val btnCancelMFI: Button = rootView.findViewById(R.id.btnCancelMFI)
    val btnModifyMFD: Button = rootView.findViewById(R.id.btnModifyMFD)
    val btnCancelMFD: Button = rootView.findViewById(R.id.btnCancelMFD)
    /**
     * The pay-now button is separate from both modify/cancel pairs.
     */
    val btnPayNow: Button = rootView.findViewById(R.id.btnPayNow)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = OrderDetailBinding(view)
    }
}
