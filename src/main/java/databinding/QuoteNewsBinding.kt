/*
 * Binds the key-indices sheet from an inflated view. It finds the search box, the indices list and
 * the Done text with requireViewById, which throws if any id is missing from the layout.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The key-indices sheet's views: the search box, the list of indices and "Done". */
class QuoteNewsBinding private constructor(
    private val rootView: View,
    val etSearch: EditText,
    val rvIndices: RecyclerView,
    val tvDone: TextView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View): QuoteNewsBinding = QuoteNewsBinding(
            view,
            view.requireViewById(R.id.et_search),
            view.requireViewById(R.id.rv_indices),
            view.requireViewById(R.id.tv_done)
        )
    }
}
