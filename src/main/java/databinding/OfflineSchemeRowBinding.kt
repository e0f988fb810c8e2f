/*
 * Exposes the offline redemption form's scheme row: its label and its spinner, both looked up once
 * at construction.
 */
package databinding

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of the offline redemption form's scheme row (fragment_offline_redemption.xml). */
class OfflineSchemeRowBinding private constructor(private val rootView: View) : ViewBinding {
    val tvSchemeLabel: TextView = rootView.findViewById(R.id.tvSchemeLabel)
    val spnr: Spinner = rootView.findViewById(R.id.spnr)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * spnr is shared with the AMC row, so pass this row's root, not the fragment's.
         */
        fun bind(view: View) = OfflineSchemeRowBinding(view)
    }
}
