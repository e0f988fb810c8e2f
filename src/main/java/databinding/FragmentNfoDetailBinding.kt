package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.google.android.material.tabs.TabLayout

/** View binding of fragment_nfo_detail: the asset-class tabs over the offers. */
class FragmentNfoDetailBinding(
    private val rootView: View,
    val tlWatchlist: TabLayout,
    val recyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    /** The list, under the name the MF advice page reads it by. */
    val list: RecyclerView get() = recyclerView

    companion object {
        fun bind(view: View) = FragmentNfoDetailBinding(view, view.findViewById(R.id.tlWatchlist), view.findViewById(R.id.mf_nfo_list))
    }
}
