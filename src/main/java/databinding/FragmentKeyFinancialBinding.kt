/*
 * Exposes the key-financials list and one other view of fragment_key_financial.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.quote.R

/** View binding of fragment_key_financial.xml. */
class FragmentKeyFinancialBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Property initializers run inside the constructor, so this lookup happens once, during bind.
     */
    val recycler: RecyclerView = rootView.findViewById(R.id.recycler)
    val view: View = rootView.findViewById(R.id.view)

    /**
     * Returns the root handed to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Wraps the given root. Both lookups happen in the constructor.
         */
        @JvmStatic
        fun bind(view: View) = FragmentKeyFinancialBinding(view)
    }
}
