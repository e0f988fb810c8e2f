package l70

import android.view.View
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.google.android.flexbox.FlexboxLayout

/** View binding of fragment_search_filter.xml, the mutual-fund filter sheet: an option box per kind, apply and reset, and the options' progress bar. */
class FragmentFilterBinding private constructor(private val rootView: View) : ViewBinding {
    val schemeTypeLayout: FlexboxLayout = rootView.findViewById(R.id.mf_filter_scheme_types)
    val fundTypeLayout: FlexboxLayout = rootView.findViewById(R.id.mf_filter_fund_types)
    val fundCapLayout: FlexboxLayout = rootView.findViewById(R.id.mf_filter_fund_caps)
    val ratingLayout: FlexboxLayout = rootView.findViewById(R.id.mf_filter_ratings)
    val btnApply: View = rootView.findViewById(R.id.mf_filter_apply)
    val btnReset: View = rootView.findViewById(R.id.mf_filter_reset)
    val progressBar: View = rootView.findViewById(R.id.mf_filter_progress)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentFilterBinding(view)
    }
}
