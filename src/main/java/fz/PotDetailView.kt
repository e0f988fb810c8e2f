package fz

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The research report search's views (the code names this binding PotDetailView): the search field and the results. */
class PotDetailView private constructor(
    private val rootView: View,
    val search: SearchView,
    val recyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = PotDetailView(view, view.requireViewById(R.id.search), view.requireViewById(R.id.recycler_view))
    }
}
