/*
 * Binds the blog page's search field and its post list.
 */
package databinding

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The blog: its search field and its posts. */
class FragmentBlogBinding private constructor(private val rootView: View, val search: SearchView, val recyclerView: RecyclerView) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The field is the AppCompat SearchView, so a framework android.widget.SearchView under
         * this id would fail the cast. Missing ids throw through requireViewById.
         */
        fun bind(view: View) = FragmentBlogBinding(view, view.requireViewById(R.id.search), view.requireViewById(R.id.recycler_view))
    }
}
