/*
 * Binds the drag page's title text, progress bar and list by id.
 */
package databinding

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_drag.xml. */
class FragmentDragBinding private constructor(
    private val rootView: View,
    val titleText: TextView,
    val progressBar: ProgressBar,
    val recyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Each findViewById result goes to a non-null parameter, so a missing id or a view of the
         * wrong class throws when bind runs.
         */
        @JvmStatic
        fun bind(view: View) = FragmentDragBinding(
            view, view.findViewById(R.id.titleText), view.findViewById(R.id.progressBar), view.findViewById(R.id.recyclerView)
        )
    }
}
