/*
 * Inflates the trade parameters dialog and binds its views. The six lots stepper views are
 * gathered into a nested holder first. That holder is then passed to the outer binding with the
 * root container, header, close icon, the three labelled value fields and the two buttons. A
 * binding comes only from inflate, since the constructor is private.
 */
package m50

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.helper.InstaLabelEditValueView

/**
 * The trade parameters dialog's views (insta_trade_parameters_dialog): its header and close icon,
 * the lots stepper, the entry price, target and stop-loss fields, and cancel and confirm.
 */
class FragmentFundTransferBinding private constructor(
    private val rootView: View,
    val layoutTradeParamRoot: LinearLayout,
    val txtTradeParamHeader: TextView,
    val imgTradeParamCancel: ImageView,
    val instaQuantityStepper: QuantityStepper,
    val instaLabelEditValueView12: InstaLabelEditValueView,
    val editValueTarget: InstaLabelEditValueView,
    val editValueStopLoss: InstaLabelEditValueView,
    val btnTradeParamCancel: Button,
    val btnTradeParamConfirm: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    /** The lots stepper: its title, the lots typed, remove and add, and its note. */
    class QuantityStepper(
        val root: View,
        val txtQtyTitle: TextView,
        val edtQty: EditText,
        val imgRemoveQty: ImageView,
        val imgAddQty: ImageView,
        val txtQtyInfo: TextView
    )

    companion object {
        fun inflate(inflater: LayoutInflater): FragmentFundTransferBinding {
            // No parent is given, so the layout root's XML layout params are not applied.
            val view = inflater.inflate(R.layout.insta_trade_parameters_dialog, null, false)
            // The stepper's ids are searched from the dialog's root, not from
            // insta_param_qty_root. If an id also appears elsewhere in the dialog, that other view
            // could be returned instead.
            val stepper = QuantityStepper(
                view.requireViewById(R.id.insta_param_qty_root), view.requireViewById(R.id.insta_param_qty_title),
                view.requireViewById(R.id.insta_param_qty), view.requireViewById(R.id.insta_param_qty_remove),
                view.requireViewById(R.id.insta_param_qty_add), view.requireViewById(R.id.insta_param_qty_info)
            )
            // Arguments are positional and the entry, target and stop-loss fields share one type,
            // so swapping their ids would still compile but bind the wrong field.
            return FragmentFundTransferBinding(
                view, view.requireViewById(R.id.insta_param_root), view.requireViewById(R.id.insta_param_header),
                view.requireViewById(R.id.insta_param_close), stepper, view.requireViewById(R.id.insta_param_entry),
                view.requireViewById(R.id.insta_param_target), view.requireViewById(R.id.insta_param_stop_loss),
                view.requireViewById(R.id.insta_param_cancel), view.requireViewById(R.id.insta_param_confirm)
            )
        }
    }
}
