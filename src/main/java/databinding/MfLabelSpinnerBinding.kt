/*
 * Pairs a label with a spinner, both found by id under the row given to bind.
 */
package databinding

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of mf_label_spinner: a label over a drop-down. */
class MfLabelSpinnerBinding(
    private val rootView: View,
    val tvLabel: TextView,
    val spnr: Spinner
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * findViewById searches only this subtree, so repeated rows sharing tvLabel and spnr each
         * need their own root.
         */
        fun bind(view: View) = MfLabelSpinnerBinding(view, view.findViewById(R.id.tvLabel), view.findViewById(R.id.spnr))
    }
}
