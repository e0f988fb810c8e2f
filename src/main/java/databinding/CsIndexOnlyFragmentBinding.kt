/*
 * Gathers the custom strategy screen's views into one object bound from an inflated tree. The
 * header has back, an index spinner, the change and the update time. A scrolling area holds the
 * legs and the add-leg text. A summary motion layout shows the ms value, max profit, max loss and
 * required funds, with a tooltip icon. The order area holds the strategy switch, the entry, mpp,
 * target and stop-loss inputs, an insufficient-funds notice, and the place-order, proceed and
 * market-closed views.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.views.CustomStrategySwitch

/** The custom strategy screen's views: the index header, the legs, the strategy's summary and its order inputs. */
class CsIndexOnlyFragmentBinding private constructor(
    private val rootView: View,
    val motionLayoutRoot: MotionLayout,
    val flHeader: FrameLayout,
    val ivBack: ImageView,
    val spinner: Spinner,
    val tvChange: TextView,
    val tvUpdateTime: TextView,
    val nestedScrollView: NestedScrollView,
    val tvLegLabel: TextView,
    val llLegsContainer: LinearLayout,
    val tvAddNewLeg: TextView,
    val mlSummary: MotionLayout,
    val tvLabelMs: TextView,
    val tvMsValue: TextView,
    val tvMaxProfitValue: TextView,
    val tvMaxLossValue: TextView,
    val tvLabelRequiredFunds: TextView,
    val tvRequiredFundsValue: TextView,
    val ivToolTip: ImageView,
    val strategySwitch: CustomStrategySwitch,
    val edtEntryPrice: EditText,
    val edtMpp: EditText,
    val tvMppInfo: TextView,
    val edtTargetPrice: EditText,
    val edtStopLossPrice: EditText,
    val gpInsufficientFunds: LinearLayout,
    val tvInsufficientFundsMsg: TextView,
    val ivBackground: View,
    val btnPlaceOrder: Button,
    val bottomContainer: FrameLayout,
    val txtMarketClosedLabel: TextView,
    val btnProceed: Button,
    val middleSubCL: FrameLayout,
    val progressLayout: ProgressBar
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Constructor arguments are positional, so each id must sit in its property's slot. Many
         * neighbours share a type, such as the TextViews for max profit and max loss, so a swapped
         * pair would bind without error and show values in the wrong place. requireViewById takes
         * its type from the slot and throws on a missing id. Some ids differ from the property
         * names: cs_required_funds_info fills ivToolTip, cs_entry_switch fills strategySwitch and
         * cs_summary_background fills ivBackground.
         */
        fun bind(view: View) = CsIndexOnlyFragmentBinding(
            view,
            view.requireViewById(R.id.cs_motion_root),
            view.requireViewById(R.id.cs_header),
            view.requireViewById(R.id.cs_back),
            view.requireViewById(R.id.cs_index_spinner),
            view.requireViewById(R.id.cs_index_change),
            view.requireViewById(R.id.cs_update_time),
            view.requireViewById(R.id.cs_scroll),
            view.requireViewById(R.id.cs_leg_label),
            view.requireViewById(R.id.cs_legs),
            view.requireViewById(R.id.cs_add_leg),
            view.requireViewById(R.id.cs_summary),
            view.requireViewById(R.id.cs_label_ms),
            view.requireViewById(R.id.cs_ms_value),
            view.requireViewById(R.id.cs_max_profit),
            view.requireViewById(R.id.cs_max_loss),
            view.requireViewById(R.id.cs_label_required_funds),
            view.requireViewById(R.id.cs_required_funds),
            view.requireViewById(R.id.cs_required_funds_info),
            view.requireViewById(R.id.cs_entry_switch),
            view.requireViewById(R.id.cs_entry_price),
            view.requireViewById(R.id.cs_mpp),
            view.requireViewById(R.id.cs_mpp_info),
            view.requireViewById(R.id.cs_target_price),
            view.requireViewById(R.id.cs_stop_loss_price),
            view.requireViewById(R.id.cs_insufficient_funds),
            view.requireViewById(R.id.cs_insufficient_funds_msg),
            view.requireViewById(R.id.cs_summary_background),
            view.requireViewById(R.id.cs_place_order),
            view.requireViewById(R.id.cs_bottom),
            view.requireViewById(R.id.cs_market_closed),
            view.requireViewById(R.id.cs_proceed),
            view.requireViewById(R.id.cs_middle),
            view.requireViewById(R.id.cs_progress)
        )
    }
}
