/*
 * Binds a label text and its TickerTextView value from one inflated view, each looked up by id.
 */
package ax

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.trading.coreui.textview.TickerTextView

/** A label beside its value. */
class ViewLabelValueHorizontalBinding private constructor(
    private val rootView: View,
    val tvLabel: TextView,
    val tvValue: TickerTextView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Looks up the same two ids as ViewLabelValueBinding; requireViewById throws if either is
         * missing.
         */
        fun bind(view: View): ViewLabelValueHorizontalBinding = ViewLabelValueHorizontalBinding(
            view,
            view.requireViewById(R.id.tv_label),
            view.requireViewById(R.id.tv_value)
        )
    }
}
