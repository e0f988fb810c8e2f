/*
 * Pairs a label with a read-only value text, found under the given row.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of mf_label_value: a label and its value. */
class MfLabelValueBinding(
    private val rootView: View,
    val tvLabel: TextView,
    val tvValue: TextView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The same ids appear in other row bindings, so bind must get this row's root.
         */
        fun bind(view: View) = MfLabelValueBinding(view, view.findViewById(R.id.tvLabel), view.findViewById(R.id.tvValue))
    }
}
