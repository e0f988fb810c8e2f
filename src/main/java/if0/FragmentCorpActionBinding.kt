/*
 * Wraps an inflated corporate-action fragment view. The container, the empty view and the recycler
 * are each looked up once, when bind builds the binding; getRoot returns the view passed to bind.
 */
package if0

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.quote.R

/** View binding of fragment_corp_action.xml. */
class FragmentCorpActionBinding private constructor(private val rootView: View) : ViewBinding {
    val container: LinearLayout = rootView.findViewById(R.id.container)
    val emptyView: View = rootView.findViewById(R.id.emptyView)
    val recycler: RecyclerView = rootView.findViewById(R.id.recycler)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentCorpActionBinding(view)
    }
}
