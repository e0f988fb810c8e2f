/*
 * Exposes the offline redemption form's AMC row: its label and its spinner, both looked up once at
 * construction.
 */
package databinding

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of the offline redemption form's AMC row (fragment_offline_redemption.xml). */
class OfflineAmcRowBinding private constructor(private val rootView: View) : ViewBinding {
    val tvAmcLabel: TextView = rootView.findViewById(R.id.tvAmcLabel)
    val spnr: Spinner = rootView.findViewById(R.id.spnr)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * spnr is also the scheme row's id, so bind must get this row's own root.
         */
        fun bind(view: View) = OfflineAmcRowBinding(view)
    }
}
