/*
 * Finds the transfer status screen's date range picker, transfer type spinner and transfer list
 * under the root in bind, and passes them to the constructor in its parameter order. @JvmField and
 * @JvmStatic expose the fields and bind to Java without getters or the companion.
 */
package databinding

import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.views.DateRangePicker

/** The views of layout fragment_transfer_status that the code reads, found by id. */
class FragmentTransferStatusBinding(
    private val rootView: View,
    @JvmField val dateRangePicker: DateRangePicker,
    @JvmField val sprTransferType: Spinner,
    @JvmField val rvTransfers: RecyclerView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): FragmentTransferStatusBinding = FragmentTransferStatusBinding(
            root,
            root.findViewById(R.id.date_range_picker),
            root.findViewById(R.id.spr_transfer_type),
            root.findViewById(R.id.rv_transfers)
        )
    }
}
