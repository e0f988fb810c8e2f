package databinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.google.android.material.tabs.TabLayout

/** The edit-markets sheet's views: Done and Default, the kinds of index as tabs, and the list of indices. */
class EditMarketsSheetBinding private constructor(
    private val rootView: View,
    val tvDone: TextView,
    val tvDefault: TextView,
    val indicesTab: TabLayout,
    val indicesList: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = EditMarketsSheetBinding(
            view, view.requireViewById(R.id.tv_done), view.requireViewById(R.id.tv_default),
            view.requireViewById(R.id.indices_tab), view.requireViewById(R.id.indices_list)
        )
    }
}
