/*
 * Exposes the order result dialog's order number text and its place-another and view-status
 * buttons. The views are found in an existing view, or the dialog layout is inflated first.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of dialog_mf_order_result: the placed order's number and the two ways on. */
class MovingAverageBinding(
    private val rootView: View,
    val tvOrderNo: TextView,
    val btnPlaceAnother: Button,
    val btnViewStatus: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = MovingAverageBinding(
            view, view.findViewById(R.id.tvOrderNo), view.findViewById(R.id.btnPlaceAnother), view.findViewById(R.id.btnViewStatus)
        )

        /**
         * Inflates with no parent and no attachment, so the root's layout parameters from XML are
         * dropped. The caller attaches the root, for example as a dialog's content.
         */
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.dialog_mf_order_result, null, false))
    }
}
