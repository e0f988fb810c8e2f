/*
 * Inflates dialog_ncr_notification without a parent and binds its views in one call. Besides the
 * title and symbol name, it exposes the equity layout, the buy and sell action texts, the primary
 * and secondary texts, two LabelValueView rows and the closed and buy buttons. The binding sets no
 * text or visibility itself.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.views.LabelValueView

/** A recommendation notification's dialog: title, fund name or stock block, two label/value rows, close and act buttons. */
class DialogNcrNotificationBinding private constructor(
    private val rootView: View,
    val tvTitle: TextView,
    val tvSymbolName: TextView,
    val lyEquity: LinearLayout,
    val txtActionBuy: TextView,
    val txtActionSell: TextView,
    val tvPrimary: TextView,
    val tvSecondary: TextView,
    val lvFirst: LabelValueView,
    val lvSecond: LabelValueView,
    val btnClosed: Button,
    val btnBuy: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): DialogNcrNotificationBinding {
            val view = inflater.inflate(R.layout.dialog_ncr_notification, null, false)
            // Positional arguments follow the constructor order. The two action texts, like the
            // primary and secondary pair, share a type, so swapping either pair would compile and
            // show the wrong text. requireViewById throws on a missing id.
            return DialogNcrNotificationBinding(
                view,
                view.requireViewById(R.id.tv_title),
                view.requireViewById(R.id.tv_symbol_name),
                view.requireViewById(R.id.ly_equity),
                view.requireViewById(R.id.txt_action_buy),
                view.requireViewById(R.id.txt_action_sell),
                view.requireViewById(R.id.tv_primary),
                view.requireViewById(R.id.tv_secondary),
                view.requireViewById(R.id.lv_first),
                view.requireViewById(R.id.lv_second),
                view.requireViewById(R.id.btn_closed),
                view.requireViewById(R.id.btn_buy)
            )
        }
    }
}
