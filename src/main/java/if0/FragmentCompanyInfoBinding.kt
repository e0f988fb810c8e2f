/*
 * Wraps an already inflated company-info fragment view. bind builds the binding, which finds the
 * recycler once at construction and returns the same root from getRoot.
 */
package if0

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.quote.R

/** View binding of fragment_quote_company_info.xml. */
class FragmentCompanyInfoBinding private constructor(private val rootView: View) : ViewBinding {
    val recycler: RecyclerView = rootView.findViewById(R.id.recycler)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentCompanyInfoBinding(view)
    }
}
