/*
 * Wraps the notifications page's root and fetches its tab strip and list once in the companion's
 * bind. Because the constructor is private, bind is the only way to get an instance.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.google.android.material.tabs.TabLayout

/** The notifications page's views: the category tabs and the list. */
class FragmentNotificationBinding private constructor(
    private val rootView: View,
    val tabNotification: TabLayout,
    val recyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * requireViewById throws IllegalArgumentException when an id is absent, so a layout
         * lacking either view fails here.
         */
        fun bind(view: View) =
            FragmentNotificationBinding(view, view.requireViewById(R.id.tab_notification), view.requireViewById(R.id.recycler_view))
    }
}
