package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The pay-off tab's views: the table's rows. */
class PayOffTableBinding private constructor(
    private val rootView: View,
    val recyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = PayOffTableBinding(view, view.requireViewById(R.id.pay_off_rows))
    }
}
