/*
 * Inflates the order result layout without a parent and binds its result text, order number and
 * three buttons by id; requireViewById throws if any of them is missing.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The order result dialog's views. */
class OrderResultBinding private constructor(
    private val rootView: View,
    val tvResult: TextView,
    val tvOrderNo: TextView,
    val btnPlaceAnother: Button,
    val btnViewStatus: Button,
    val btnSetAlert: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * With a null parent the root's layout attributes get no LayoutParams, so whoever shows
         * the view decides its size.
         */
        fun inflate(inflater: LayoutInflater): OrderResultBinding =
            bind(inflater.inflate(R.layout.fragment_order_result, null, false))

        fun bind(view: View) = OrderResultBinding(
            view,
            view.requireViewById(R.id.tv_result),
            view.requireViewById(R.id.tv_order_no),
            view.requireViewById(R.id.btn_place_another),
            view.requireViewById(R.id.btn_view_status),
            view.requireViewById(R.id.btn_set_alert)
        )
    }
}
