/*
 * Binds the scanner filter page while the private constructor runs, one findViewById per property.
 * Scheme type, fund type and rating each have a group view and a flex box container. The
 * categories flex box has no group view here. Apply and reset are typed View, so only View members
 * reach callers.
 */
package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.google.android.flexbox.FlexboxLayout

/** View binding of fragment_scanner_search_filter.xml, the theme scanner's filter page: a box of options per kind, apply and reset. */
class ScannerSearchFilterBinding private constructor(private val rootView: View) : ViewBinding {
    val groupSchemeType: View = rootView.findViewById(R.id.mf_scanner_filter_scheme_type_group)
    val groupFundType: View = rootView.findViewById(R.id.mf_scanner_filter_fund_type_group)
    val groupRating: View = rootView.findViewById(R.id.mf_scanner_filter_rating_group)
    val flexContainerSchemeType: FlexboxLayout = rootView.findViewById(R.id.mf_scanner_filter_scheme_types)
    val flexContainerSchemeCatefory: FlexboxLayout = rootView.findViewById(R.id.mf_scanner_filter_categories)
    val flexContainerFundType: FlexboxLayout = rootView.findViewById(R.id.mf_scanner_filter_fund_types)
    val flexContainerRatingBar: FlexboxLayout = rootView.findViewById(R.id.mf_scanner_filter_ratings)
    val btnApply: View = rootView.findViewById(R.id.mf_scanner_filter_apply)
    val btnReset: View = rootView.findViewById(R.id.mf_scanner_filter_reset)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = ScannerSearchFilterBinding(view)
    }
}
