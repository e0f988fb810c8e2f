/*
 * Holds a news tab's list of stories.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** A news tab's views: the list of stories. */
class NewsBinding private constructor(private val rootView: View, val recyclerView: RecyclerView) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * requireViewById throws if recycler_view is missing, so a wrong layout fails at bind.
         */
        fun bind(view: View) = NewsBinding(view, view.requireViewById(R.id.recycler_view))
    }
}
