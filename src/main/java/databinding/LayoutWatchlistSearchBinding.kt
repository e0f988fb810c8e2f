package databinding

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of layout_watchlist_search.xml; its root is the search bar (flSearchBar), whatever id an include gives it. */
class LayoutWatchlistSearchBinding private constructor(
    private val rootView: View,
    val flSearchBar: View,
    val lySearchBar: View,
    val search: View,
    val ivFilter: ImageView,
    val ivCircle: View
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = LayoutWatchlistSearchBinding(
            view, view, view.findViewById(R.id.lySearchBar), view.findViewById(R.id.search),
            view.findViewById(R.id.ivFilter), view.findViewById(R.id.ivCircle)
        )
    }
}
