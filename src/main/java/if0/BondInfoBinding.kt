/*
 * Holds the bond-info layout's root and its details list; bind wraps a view that is already
 * inflated and looks the list up once, when the binding is built.
 */
package if0

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of quote_bond_info.xml. */
class BondInfoBinding private constructor(private val rootView: View) : ViewBinding {
    val rvDetails: RecyclerView = rootView.findViewById(R.id.rvDetails)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = BondInfoBinding(view)
    }
}
