package viewbinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The advice portfolio performance page's views: its list of sections. */
class SchemeDetail private constructor(private val rootView: View, val recyclerView: RecyclerView) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = SchemeDetail(view, view.requireViewById(R.id.recycler_view))
    }
}
