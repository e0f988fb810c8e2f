/*
 * Binds the ledger screen's financial-year Spinner, its DateRangePicker and the entries list. The
 * ids come from the trading-reports module's R. bind resolves them once, and Java reads the
 * results as fields.
 */
package databinding

import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.coreui.views.DateRangePicker
import com.calrirex.mobile.tradingreportsui.R

/** The views of layout fragment_ledger_details that the code reads, found by id. */
class FragmentLedgerDetailsBinding(
    private val rootView: View,
    @JvmField val spnrFinancialYear: Spinner,
    @JvmField val dateRangePicker: DateRangePicker,
    @JvmField val recyclerView: RecyclerView
) : ViewBinding {
    /**
     * Returns the root handed to bind.
     */
    override fun getRoot(): View = rootView

    /**
     * The caller inflates fragment_ledger_details and passes its root to bind.
     */
    companion object {
        /**
         * The three lookups fill the constructor in order: spinner, picker, then list.
         */
        @JvmStatic
        fun bind(root: View): FragmentLedgerDetailsBinding = FragmentLedgerDetailsBinding(
            root,
            root.findViewById(R.id.spnr_financial_year),
            root.findViewById(R.id.date_range_picker),
            root.findViewById(R.id.recycler_view)
        )
    }
}
