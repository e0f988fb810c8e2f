/*
 * Holds the stock SIP order form's views, each found by id once when bind wraps the form's root.
 * The margin and frequency rows get their own bindings, built on their included roots, so their
 * child ids are looked up only inside those subtrees.
 */
package formbinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.app.coreui.textview.DatePickerTextView
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.views.LabelEditValueView

/** The stock SIP order form's views. */
class FragmentStockSipOrderFormBinding private constructor(private val rootView: View) : ViewBinding {

    val btnPlaceOrder: Button = rootView.findViewById(R.id.btnPlaceOrder)
    val editQuantity: LabelEditValueView = rootView.findViewById(R.id.editQuantity)
    val editAmount: LabelEditValueView = rootView.findViewById(R.id.editAmount)
    /**
     * The include's root must carry the id layoutMargin; its children are reached through this
     * binding, e.g. layoutMargin.txtMarginRequired.
     */
    val layoutMargin = LayoutStockSipMarginBinding.bind(rootView.findViewById(R.id.layoutMargin))
    val layoutFrequency = LayoutStockSipFrequencyBinding.bind(rootView.findViewById(R.id.layoutFrequency))
    val txtLotSize: TextView = rootView.findViewById(R.id.txtLotSize)
    val progressBar: View = rootView.findViewById(R.id.progressBar)
    val dateStart: DatePickerTextView = rootView.findViewById(R.id.dateStart)
    val dateEnd: DatePickerTextView = rootView.findViewById(R.id.dateEnd)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentStockSipOrderFormBinding(view)
    }
}
