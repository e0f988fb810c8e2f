/*
 * Inflates the stock_sip_order_result layout with no parent and finds its three buttons as plain
 * Views. With no bind method, inflate is the only way to build one, and the caller must place the
 * root itself.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The stock SIP order result dialog's views. */
class StockSipOrderResultBinding private constructor(private val rootView: View) : ViewBinding {

    val btnPlaceAnother: View = rootView.findViewById(R.id.btnPlaceAnother)
    val btnViewStatus: View = rootView.findViewById(R.id.btnViewStatus)
    val btnSetAlert: View = rootView.findViewById(R.id.btnSetAlert)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) =
            StockSipOrderResultBinding(inflater.inflate(R.layout.stock_sip_order_result, null, false))
    }
}
