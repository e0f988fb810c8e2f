/*
 * Binds the custom strategy leg layout, looking up twenty child views by id, including two
 * separate sets of remove, quantity and add controls. inflate creates the view from custom_leg and
 * hands it to bind. bind alone serves a view that already exists.
 */
package m50

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.views.CustomStrategySwitch

/** A custom strategy leg's views: its summary line, buy/sell and call/put switches, expiry and strike pickers, lots and ticker. */
class JetFundTransferView private constructor(
    private val rootView: View,
    val legContainer: LinearLayout,
    val tvDisplayName: TextView,
    val tvPriceSummary: TextView,
    val tvChng: TextView,
    val ivRemoveLeg: ImageView,
    val tvConsolidatedDetail: TextView,
    val imgRemoveQtyIV: ImageView,
    val tvQty: TextView,
    val imgAddQtyIV: ImageView,
    val btnBuySell: Button,
    val actionCustomSwitch: CustomStrategySwitch,
    val optionCustomSwitch: CustomStrategySwitch,
    val spExpiryDate: Spinner,
    val spStrikePrice: Spinner,
    val tvLotSize: TextView,
    val imgRemoveQty: ImageView,
    val edtQty: EditText,
    val imgAddQty: ImageView,
    val tvPrice: TextView,
    val tvChange: TextView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): JetFundTransferView {
            // Passing parent with attach false lets the XML layout params resolve against parent
            // without adding the view yet.
            val view = inflater.inflate(R.layout.custom_leg, parent, false)
            // The view is added by hand only when asked. With a null parent nothing is added and
            // the view comes back detached.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Argument order must match the constructor. Many neighbours share a type, such as the two
         * remove icons, the two add icons and the two switches, so a swap compiles but binds the
         * wrong view. A missing id throws.
         */
        fun bind(view: View) = JetFundTransferView(
            view,
            view.requireViewById(R.id.leg_container),
            view.requireViewById(R.id.tv_display_name),
            view.requireViewById(R.id.tv_price_summary),
            view.requireViewById(R.id.tv_chng),
            view.requireViewById(R.id.iv_remove_leg),
            view.requireViewById(R.id.tv_consolidated_detail),
            view.requireViewById(R.id.img_remove_qty_iv),
            view.requireViewById(R.id.tv_qty),
            view.requireViewById(R.id.img_add_qty_iv),
            view.requireViewById(R.id.btn_buy_sell),
            view.requireViewById(R.id.action_custom_switch),
            view.requireViewById(R.id.option_custom_switch),
            view.requireViewById(R.id.sp_expiry_date),
            view.requireViewById(R.id.sp_strike_price),
            view.requireViewById(R.id.tv_lot_size),
            view.requireViewById(R.id.img_remove_qty),
            view.requireViewById(R.id.edt_qty),
            view.requireViewById(R.id.img_add_qty),
            view.requireViewById(R.id.tv_price),
            view.requireViewById(R.id.tv_change)
        )
    }
}
