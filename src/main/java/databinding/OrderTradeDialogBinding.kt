/*
 * Binds the trade dialog layout using this module's R: inflate builds the tree first and then
 * delegates to bind, which resolves each view with findViewById. Fields are @JvmField and the
 * factories @JvmStatic, so Java callers use plain fields and static calls. The dialog holds a
 * radio group with three choices and two pairs of positive and negative buttons.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.tradingreportsui.R

/** The views of layout order_trade_dialog that the code reads, found by id. */
class OrderTradeDialogBinding(
    private val rootView: View,
    @JvmField val ivIcon: ImageView,
    @JvmField val tvMessage: TextView,
    @JvmField val tvSubMessage: TextView,
    @JvmField val rgState: RadioGroup,
    @JvmField val rbDelivery: RadioButton,
    @JvmField val rbValuePlus: RadioButton,
    @JvmField val rbMtf: RadioButton,
    @JvmField val btnPositive: Button,
    @JvmField val btnNegative: Button,
    @JvmField val btnPositiveNormal: Button,
    @JvmField val btnNegativeNormal: Button
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * findViewById returns null for a missing id, and the public constructor's non-null
         * parameters reject that with a NullPointerException, so bind fails rather than returning
         * a binding with gaps.
         */
        @JvmStatic
        fun bind(root: View): OrderTradeDialogBinding = OrderTradeDialogBinding(
            root,
            root.findViewById(R.id.iv_icon),
            root.findViewById(R.id.tv_message),
            root.findViewById(R.id.tv_sub_message),
            root.findViewById(R.id.rg_state),
            root.findViewById(R.id.rb_delivery),
            root.findViewById(R.id.rb_value_plus),
            root.findViewById(R.id.rb_mtf),
            root.findViewById(R.id.btn_positive),
            root.findViewById(R.id.btn_negative),
            root.findViewById(R.id.btn_positive_normal),
            root.findViewById(R.id.btn_negative_normal)
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): OrderTradeDialogBinding {
            val root = inflater.inflate(R.layout.order_trade_dialog, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }
    }
}
