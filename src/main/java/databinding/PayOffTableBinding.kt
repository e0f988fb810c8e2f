package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** A scenario tab's views: its rows (the pay-off table's, the greeks'). */
class PayOffTableBinding private constructor(
    private val rootView: View,
    val recyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = PayOffTableBinding(view, view.requireViewById(R.id.scenario_rows))
    }
}
