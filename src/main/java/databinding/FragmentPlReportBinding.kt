/*
 * Holds the P&L report page's asset type drop-down, date range picker, instrument list, email
 * button and action text. These are found in bind and passed to a public constructor. @JvmField
 * and @JvmStatic let Java read the fields and call bind directly, without getters or Companion.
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

/** The views of layout fragment_pl_report that the code reads, found by id. */
class FragmentPlReportBinding(
    private val rootView: View,
    @JvmField val spnrAssetType: Spinner,
    @JvmField val dateRangePicker: DateRangePicker,
    @JvmField val instrumentManager: RecyclerView,
    @JvmField val btnEmailReport: Button,
    @JvmField val tvAction: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): FragmentPlReportBinding = FragmentPlReportBinding(
            root,
            root.findViewById(R.id.spnr_asset_type),
            root.findViewById(R.id.date_range_picker),
            root.findViewById(R.id.instrument_manager),
            root.findViewById(R.id.btn_email_report),
            root.findViewById(R.id.tv_action)
        )
    }
}
