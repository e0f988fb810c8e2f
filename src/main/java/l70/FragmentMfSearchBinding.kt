/*
 * Hand-written view binding. Each view of fragment_mf_search is looked up once at construction, so
 * bind must get that layout's root; a missing id fails there rather than later.
 */
package l70

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.google.android.flexbox.FlexboxLayout

/** View binding of fragment_mf_search.xml: the return periods, the past searches, the list's heading and the schemes. */
class FragmentMfSearchBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Box that holds the return-period options.
     */
    val flexbox: FlexboxLayout = rootView.findViewById(R.id.mf_search_periods)
    /**
     * List of past searches, id mf_search_history.
     */
    val rvFilterList: RecyclerView = rootView.findViewById(R.id.mf_search_history)
    val tvSearchType: TextView = rootView.findViewById(R.id.mf_search_type)
    /**
     * List of the schemes found or the top funds.
     */
    val rvSearchResults: RecyclerView = rootView.findViewById(R.id.mf_search_results)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentMfSearchBinding(view)
    }
}
