/*
 * Finds the stock SIP cart page's views when bind calls the private constructor. These are the
 * list, the place and cancel buttons, a delete view, the content, progress and empty state views,
 * two date pickers and a nested margin binding.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.app.coreui.textview.DatePickerTextView
import com.calrirex.mobile.R

/** The stock SIP cart order's views. */
class FragmentStockSipBulkOrderFormBinding private constructor(private val rootView: View) : ViewBinding {

    /**
     * A declared non-null type makes Kotlin check each found view, so an id missing from the
     * layout throws when bind runs.
     */
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    val btnPlaceOrder: Button = rootView.findViewById(R.id.btnPlaceOrder)
    val btnCancel: Button = rootView.findViewById(R.id.btnCancel)
    val sipBulkDeleteView: View = rootView.findViewById(R.id.sipBulkDeleteView)
    /**
     * The content, progress and empty state views are typed as plain View, enough for visibility
     * and click handling.
     */
    val contentView: View = rootView.findViewById(R.id.contentView)
    val progressView: View = rootView.findViewById(R.id.progressView)
    val emptyStateView: View = rootView.findViewById(R.id.emptyStateView)
    val emptyStateText: TextView = rootView.findViewById(R.id.emptyStateText)
    val startDatePicker: DatePickerTextView = rootView.findViewById(R.id.startDatePicker)
    val endDatePicker: DatePickerTextView = rootView.findViewById(R.id.endDatePicker)
    /**
     * The margin section's type is inferred from the return of
     * LayoutStockSipBulkMarginBinding.bind, which receives the included layout's root.
     */
    val layoutMargin = LayoutStockSipBulkMarginBinding.bind(rootView.findViewById(R.id.layoutMargin))

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentStockSipBulkOrderFormBinding(view)
    }
}
