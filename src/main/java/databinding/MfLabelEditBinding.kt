/*
 * Pairs a label with its text input, both found under the view handed to bind.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of mf_label_edit: a label over an input. */
class MfLabelEditBinding(
    private val rootView: View,
    val tvLabel: TextView,
    val etText: EditText
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The ids tvLabel and etText recur in sibling rows, so each row needs its own root here.
         */
        fun bind(view: View) = MfLabelEditBinding(view, view.findViewById(R.id.tvLabel), view.findViewById(R.id.etText))
    }
}
