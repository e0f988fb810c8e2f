package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The margin trade funding help page's views (layout fragment_pink_assist_mtf): the pull-to-refresh list of banners. */
class PinkAssistMtfBinding private constructor(
    private val rootView: View,
    val swipeRefresh: SwipeRefreshLayout,
    val recPinkAssist: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = PinkAssistMtfBinding(
            view, view.requireViewById(R.id.mtf_swipe_refresh), view.requireViewById(R.id.rec_pink_assist)
        )
    }
}
