/*
 * Binds the nudge dialog's message and buttons from an inflated view. The constructor takes Yes
 * before No, and bind passes btn_yes and then btn_no to match.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The max-quantity nudge's views: its message and the Yes/No answers. */
class DialogMaxOrderQtyNudgeBinding private constructor(
    private val rootView: View,
    val tvMessage: TextView,
    val btnYes: Button,
    val btnNo: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = DialogMaxOrderQtyNudgeBinding(
            view, view.requireViewById(R.id.tv_message), view.requireViewById(R.id.btn_yes), view.requireViewById(R.id.btn_no)
        )
    }
}
