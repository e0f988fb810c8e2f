/*
 * Wraps an inflated fragment_quotes_bond view and nests two child bindings. The header and
 * bondInfo views are wrapped by their own bind calls while this binding is being built.
 */
package if0

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_quotes_bond.xml. */
class QuoteBondBinding private constructor(private val rootView: View) : ViewBinding {
    val header = QuoteHeaderBinding.bind(rootView.findViewById(R.id.header))
    /**
     * Built through BondInfoBinding.bind, so its details list is looked up at the same time.
     */
    val bondInfo = BondInfoBinding.bind(rootView.findViewById(R.id.bondInfo))
    val rvCollapsible: RecyclerView = rootView.findViewById(R.id.rvCollapsible)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = QuoteBondBinding(view)
    }
}
