/*
 * Exposes the offline redemption form's units row: its label and the units input, both looked up
 * once at construction.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of the offline redemption form's units row (fragment_offline_redemption.xml). */
class OfflineUnitsRowBinding private constructor(private val rootView: View) : ViewBinding {
    val tvUnitsLabel: TextView = rootView.findViewById(R.id.tvUnitsLabel)
    val etUnits: EditText = rootView.findViewById(R.id.etUnits)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Searches only under the given view, so pass the units row's own root.
         */
        fun bind(view: View) = OfflineUnitsRowBinding(view)
    }
}
