/*
 * Binds an inflated portfolio event view: the event tabs, a date range picker, an event detail
 * text and the event list, all found with findViewById and passed to the private constructor.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.views.DateRangePicker
import com.google.android.material.tabs.TabLayout

/** View binding of fragment_portfolio_event.xml. */
class PortfolioEventBinding private constructor(
    private val rootView: View,
    val tlEvent: TabLayout,
    val datePicker: DateRangePicker,
    val lyEventDetail: TextView,
    val rvEvents: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = PortfolioEventBinding(
            view, view.findViewById(R.id.tlEvent), view.findViewById(R.id.datePicker), view.findViewById(R.id.lyEventDetail),
            view.findViewById(R.id.rvEvents)
        )
    }
}
