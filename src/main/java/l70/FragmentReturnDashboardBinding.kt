/*
 * Hand-written binding of the returns calculator, which has a scheme list and an invest button.
 * Both are looked up once when bind builds it.
 */
package l70

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_return_dashboard.xml, the returns calculator of one scheme. */
class FragmentReturnDashboardBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Container list of the calculator's rows.
     */
    val rvContainer: RecyclerView = rootView.findViewById(R.id.mf_return_container)
    val btnInvestNow: Button = rootView.findViewById(R.id.mf_return_invest)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentReturnDashboardBinding(view)
    }
}
