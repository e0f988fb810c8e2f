/*
 * Inflates dialog_exit_order_result with no parent and binds its views in the same call. There is
 * no bind for an already inflated view. Every lookup uses requireViewById, so an id removed from
 * the layout fails when the dialog is built.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of dialog_exit_order_result: the exit's result picture, badge, amount and message, the close icon and the explore button. */
class DialogExitOrderResultBinding private constructor(
    private val rootView: View,
    val viewBackground: View,
    val imgExitResult: ImageView,
    val imgResultBadge: ImageView,
    val imgExitCancel: ImageView,
    val btnExplore: Button,
    val txtResultAmount: TextView,
    val txtResultMessage: TextView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): DialogExitOrderResultBinding {
            val view = inflater.inflate(R.layout.dialog_exit_order_result, null, false)
            // Arguments run in constructor order, from the background to the message. The cancel
            // icon, explore button and amount text sit between them, so keep both lists in line
            // when adding a view.
            return DialogExitOrderResultBinding(
                view, view.requireViewById(R.id.exit_result_background), view.requireViewById(R.id.exit_result_image),
                view.requireViewById(R.id.exit_result_badge), view.requireViewById(R.id.exit_result_cancel),
                view.requireViewById(R.id.exit_result_explore), view.requireViewById(R.id.exit_result_amount),
                view.requireViewById(R.id.exit_result_message)
            )
        }
    }
}
