/*
 * Binds the scrip search page's result list and message text, which bind finds by id and passes to
 * the private constructor.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The scrip search page's views. */
class FragmentSearchBinding private constructor(private val rootView: View, val rvSearch: RecyclerView, val tvMessage: TextView) :
    ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * findViewById returns null for an absent id rather than throwing.
         */
        fun bind(view: View) = FragmentSearchBinding(view, view.findViewById(R.id.rvSearch), view.findViewById(R.id.tvMessage))
    }
}
