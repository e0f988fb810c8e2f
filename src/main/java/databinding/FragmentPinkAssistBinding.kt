/*
 * Builds the help page's binding by fetching four views with requireViewById in bind. The
 * constructor is private, so every instance comes from a root whose layout has all four ids.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The help page's views (layout fragment_pink_assist): the greeting, its subtitle and the pull-to-refresh list of topics. */
class FragmentPinkAssistBinding private constructor(
    private val rootView: View,
    val tvGreeting: TextView,
    val tvSubtitle: TextView,
    val swipeRefresh: SwipeRefreshLayout,
    val rvSections: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Any missing id throws IllegalArgumentException here, before a caller can touch the
         * fields.
         */
        fun bind(view: View) = FragmentPinkAssistBinding(
            view, view.requireViewById(R.id.tv_pink_greeting), view.requireViewById(R.id.tv_pink_subtitle),
            view.requireViewById(R.id.pink_swipe_refresh), view.requireViewById(R.id.rv_pink_sections)
        )
    }
}
