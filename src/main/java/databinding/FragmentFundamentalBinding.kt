package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_fundamental.xml: the list of a sort/filter page (sorts as recyclerView, fundamental ranges as legItems). */
class FragmentFundamentalBinding private constructor(
    private val rootView: View,
    val recyclerView: RecyclerView,
    val legItems: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentFundamentalBinding {
            val list = view.findViewById<RecyclerView>(R.id.recyclerView)
            return FragmentFundamentalBinding(view, list, list)
        }
    }
}
