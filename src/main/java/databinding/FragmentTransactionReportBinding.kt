/*
 * Collects the transaction report screen's views by id in bind and passes them, with the root, to
 * a public constructor, so a caller already holding the views can also build a binding directly.
 * @JvmField makes Java read them as plain fields, not through getters. The six labels take the ids
 * label_first to label_sixth one for one. Because neighbouring parameters share a type, bind's
 * arguments must follow the constructor's order: a swap would still compile.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.coreui.views.DateRangePicker
import com.calrirex.mobile.tradingreportsui.R

/** The views of layout fragment_transaction_report that the code reads, found by id. */
class FragmentTransactionReportBinding(
    private val rootView: View,
    @JvmField val spnrAssetType: Spinner,
    @JvmField val dateRangePicker: DateRangePicker,
    @JvmField val labelFirst: TextView,
    @JvmField val labelSecond: TextView,
    @JvmField val labelThird: TextView,
    @JvmField val labelFourth: TextView,
    @JvmField val labelFifth: TextView,
    @JvmField val labelSixth: TextView,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val btnEmailReport: Button,
    @JvmField val viewAll: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): FragmentTransactionReportBinding = FragmentTransactionReportBinding(
            root,
            root.findViewById(R.id.spnr_asset_type),
            root.findViewById(R.id.date_range_picker),
            root.findViewById(R.id.label_first),
            root.findViewById(R.id.label_second),
            root.findViewById(R.id.label_third),
            root.findViewById(R.id.label_fourth),
            root.findViewById(R.id.label_fifth),
            root.findViewById(R.id.label_sixth),
            root.findViewById(R.id.recycler_view),
            root.findViewById(R.id.btn_email_report),
            root.findViewById(R.id.view_all)
        )
    }
}
