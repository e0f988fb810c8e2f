/*
 * Binds the portfolio start page's root view to its recycler view.
 */
package w20

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The portfolio start page's views. */
class FragmentFundTransferBinding private constructor(
    private val rootView: View,
    val recyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * requireViewById throws when recycler_view is absent, so a wrong layout fails here at
         * bind.
         */
        fun bind(view: View) = FragmentFundTransferBinding(view, view.requireViewById(R.id.recycler_view))
    }
}
