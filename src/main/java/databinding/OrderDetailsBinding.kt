/*
 * Binds the order form layout. inflate builds the view tree and bind looks up each child by id.
 * Included sub-layouts are wrapped in their own bindings, so callers reach nested fields through
 * one object. The root must be a LinearLayout and is stored twice, as rootView for getRoot and as
 * container. Every lookup uses requireViewById, so a layout missing any id makes bind throw
 * instead of returning a half-filled binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The order form's fields (layout_order_details). */
class OrderDetailsBinding private constructor(
    private val rootView: View,
    val container: LinearLayout,
    val layoutQty: SchemeDetail,
    val llSlice: LinearLayout,
    val layoutSlice: LayoutSliceQtyBinding,
    val layoutSlicePrice: LayoutSlicePriceBinding,
    val layoutPriceSecondary: LayoutOrderInputBinding,
    val layoutPrimaryPrice: LayoutOrderInputBinding,
    val layoutSlTrigger: LayoutOrderInputBinding,
    val layoutProfit: LayoutOrderInputBinding,
    val layoutParticipantCodeOne: LayoutOrderSpinnerBinding,
    val layoutParticipantCodeTwo: LayoutOrderSpinnerBinding,
    val layoutParticipantCodeThree: LayoutOrderSpinnerBinding,
    val layoutParticipantCodeFour: LayoutOrderSpinnerBinding,
    val viewToggleAdvancedOption: TextView,
    val advancedOptions: LayoutAdvancedOptionsBinding
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OrderDetailsBinding {
            // Inflating with attachToRoot false returns the layout's own root rather than the
            // parent, which is what bind needs. The parent still supplies LayoutParams for the
            // root's layout attributes.
            val view = inflater.inflate(R.layout.layout_order_details, parent, false)
            // Attaching is done by hand after inflation. With a null parent, a true flag adds
            // nothing and the view stays detached.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The four order inputs share LayoutOrderInputBinding and the four participant codes share
         * LayoutOrderSpinnerBinding, each with its own include id. Same-typed arguments swapped
         * here would still compile, so their order must match the constructor's parameter order
         * exactly.
         */
        fun bind(view: View) = OrderDetailsBinding(
            view,
            view as LinearLayout,
            SchemeDetail.bind(view.requireViewById(R.id.layout_qty)),
            view.requireViewById(R.id.ll_slice),
            LayoutSliceQtyBinding.bind(view.requireViewById(R.id.layout_slice)),
            LayoutSlicePriceBinding.bind(view.requireViewById(R.id.layout_slice_price)),
            LayoutOrderInputBinding.bind(view.requireViewById(R.id.layout_price_secondary)),
            LayoutOrderInputBinding.bind(view.requireViewById(R.id.layout_primary_price)),
            LayoutOrderInputBinding.bind(view.requireViewById(R.id.layout_sl_trigger)),
            LayoutOrderInputBinding.bind(view.requireViewById(R.id.layout_profit)),
            LayoutOrderSpinnerBinding.bind(view.requireViewById(R.id.layout_participant_code_one)),
            LayoutOrderSpinnerBinding.bind(view.requireViewById(R.id.layout_participant_code_two)),
            LayoutOrderSpinnerBinding.bind(view.requireViewById(R.id.layout_participant_code_three)),
            LayoutOrderSpinnerBinding.bind(view.requireViewById(R.id.layout_participant_code_four)),
            view.requireViewById(R.id.view_toggle_advanced_option),
            LayoutAdvancedOptionsBinding.bind(view.requireViewById(R.id.advanced_options))
        )
    }
}
