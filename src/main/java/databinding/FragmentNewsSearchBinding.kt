/*
 * Binds the news search page's AppCompat SearchView and the results list. Both are resolved with
 * requireViewById when bind runs.
 */
package databinding

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The news search page's views: the search field and the stories found. */
class FragmentNewsSearchBinding private constructor(
    private val rootView: View,
    val search: SearchView,
    val recyclerView: RecyclerView
) : ViewBinding {

    /**
     * Returns the root handed to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * requireViewById throws if either id is missing. The list comes from id recycler_view.
         */
        fun bind(view: View) =
            FragmentNewsSearchBinding(view, view.requireViewById(R.id.search), view.requireViewById(R.id.recycler_view))
    }
}
