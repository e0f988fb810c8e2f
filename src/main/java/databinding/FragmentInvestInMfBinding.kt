package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_invest_in_mf: the search bar, the sections' list and the anchors coach marks measure from. */
class FragmentInvestInMfBinding(
    private val rootView: View,
    val search: View,
    val recyclerView: RecyclerView,
    val topAnchor: View,
    val bottomAnchor: View
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentInvestInMfBinding(
            view, view.findViewById(R.id.mf_search), view.findViewById(R.id.mf_sections),
            view.findViewById(R.id.mf_top_anchor), view.findViewById(R.id.mf_bottom_anchor)
        )
    }
}
