/*
 * Wraps an inflated research fragment view. bind finds its single RecyclerView once, at
 * construction, and getRoot returns the view passed in.
 */
package if0

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.quote.R

/** View binding of fragment_quotes_research.xml. */
class FragmentQuotesResearchBinding private constructor(private val rootView: View) : ViewBinding {
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentQuotesResearchBinding(view)
    }
}
