/*
 * Hand-written binding of the theme scanner page. All eight views are looked up once when bind
 * builds it, so the view passed must be that layout's root.
 */
package l70

import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.tabs.TabLayout

/** View binding of fragment_scanner_detail.xml, the theme scanner page. */
class FragmentPotDetailBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Search field, with its clear action and its progress bar below it.
     */
    val etSearch: EditText = rootView.findViewById(R.id.mf_scanner_search)
    val actionClear: View = rootView.findViewById(R.id.mf_scanner_clear)
    val pbSearch: ProgressBar = rootView.findViewById(R.id.mf_scanner_progress)
    /**
     * Tabs of the scanner page, id mf_scanner_tabs.
     */
    val tlWatchlist: TabLayout = rootView.findViewById(R.id.mf_scanner_tabs)
    val tvDescription: TextView = rootView.findViewById(R.id.mf_scanner_description)
    /**
     * Box of the filter options.
     */
    val flexFilters: FlexboxLayout = rootView.findViewById(R.id.mf_scanner_filters)
    /**
     * List of the scanner's schemes, with a view-all link after it.
     */
    val rvScanner: RecyclerView = rootView.findViewById(R.id.mf_scanner_schemes)
    val tvViewAll: TextView = rootView.findViewById(R.id.mf_scanner_view_all)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentPotDetailBinding(view)
    }
}
