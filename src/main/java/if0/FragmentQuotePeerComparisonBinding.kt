/*
 * Wraps an inflated peer-comparison fragment view. bind finds its title, the symbol input, two
 * lists and a progress bar once, when the binding is built; getRoot returns the view passed in.
 */
package if0

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.quote.R

/** View binding of fragment_quote_peer_comparison.xml. */
class FragmentQuotePeerComparisonBinding private constructor(private val rootView: View) : ViewBinding {
    val titleText: TextView = rootView.findViewById(R.id.titleText)
    /**
     * An AutoCompleteTextView, so suggestions can be shown as text is typed.
     */
    val symbolInput: AutoCompleteTextView = rootView.findViewById(R.id.symbolInput)
    val firstRecycler: RecyclerView = rootView.findViewById(R.id.firstRecycler)
    /**
     * The layout holds two separate lists, and this one is distinct from firstRecycler.
     */
    val peerRecycler: RecyclerView = rootView.findViewById(R.id.peerRecycler)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentQuotePeerComparisonBinding(view)
    }
}
