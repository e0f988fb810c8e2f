/*
 * Inflates the order result dialog and keeps the inflated view as root. It binds the card, the
 * status icon, the close icon, two message lines and the repeat, done and retry buttons. Only
 * inflate builds it, since the constructor is private.
 */
package m50

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The order result dialog's views: its card, status icon, messages, close icon and buttons. */
class OrderResultBinding private constructor(
    private val rootView: View,
    val cardContainer: View,
    val imgOrderStatus: ImageView,
    val imgClose: ImageView,
    val lblOrderMsg: TextView,
    val lblOrderMsg2: TextView,
    val btnRepeatOrder: Button,
    val btnDone: Button,
    val btnRetry: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): OrderResultBinding {
            // With no parent, the layout root's XML layout params are dropped.
            val view = inflater.inflate(R.layout.insta_order_result, null, false)
            // The two message labels share a type, and so do the three buttons, so their order
            // here must follow the constructor's.
            return OrderResultBinding(
                view, view.requireViewById(R.id.insta_result_card), view.requireViewById(R.id.insta_result_status),
                view.requireViewById(R.id.insta_result_close), view.requireViewById(R.id.insta_result_message),
                view.requireViewById(R.id.insta_result_message2), view.requireViewById(R.id.insta_result_repeat),
                view.requireViewById(R.id.insta_result_done), view.requireViewById(R.id.insta_result_retry)
            )
        }
    }
}
