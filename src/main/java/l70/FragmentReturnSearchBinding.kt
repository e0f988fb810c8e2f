/*
 * Hand-written binding of the calculator's scheme search. It looks up a recent-search label and
 * the result list once, from the root passed to bind.
 */
package l70

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_return_search.xml, the returns calculator's scheme search. */
class FragmentReturnSearchBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Label above the recent searches.
     */
    val tvRecentSearch: TextView = rootView.findViewById(R.id.mf_return_recent_label)
    val rvSearchlist: RecyclerView = rootView.findViewById(R.id.mf_return_list)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentReturnSearchBinding(view)
    }
}
