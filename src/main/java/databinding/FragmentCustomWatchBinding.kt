/*
 * Binds the custom watchlist page's progress bar, list, create button and note text by id.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_custom_watch.xml. */
class FragmentCustomWatchBinding private constructor(
    private val rootView: View,
    val progressBar: ProgressBar,
    val recyclerView: RecyclerView,
    val btnCreateWatchlist: Button,
    val tvNote: TextView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentCustomWatchBinding(
            view, view.findViewById(R.id.progressBar), view.findViewById(R.id.recyclerView),
            view.findViewById(R.id.btnCreateWatchlist), view.findViewById(R.id.tvNote)
        )
    }
}
