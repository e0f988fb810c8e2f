/*
 * Holds the fragment's root view, progress bar and list, looked up by id from the inflated layout.
 */
package watchlistbinding

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_indices_watch.xml. */
class IndicesWatchBinding private constructor(
    private val rootView: View,
    val progressBar: ProgressBar,
    val recyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Static so Java callers can call bind, which takes the inflated layout's root.
         */
        @JvmStatic
        fun bind(view: View) = IndicesWatchBinding(view, view.findViewById(R.id.progressBar), view.findViewById(R.id.recyclerView))
    }
}
