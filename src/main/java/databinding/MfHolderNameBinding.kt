/*
 * Holds one extra holder row: a caption and the name input, found by id under the row passed to
 * bind.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of mf_holder_name: one more holder's name. */
class MfHolderNameBinding(
    private val rootView: View,
    val tvSecondHolderName: TextView,
    val etHolderName: EditText
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Searches only the given view's subtree, so pass the row's root when the row is included
         * more than once.
         */
        fun bind(view: View) = MfHolderNameBinding(view, view.findViewById(R.id.tvSecondHolderName), view.findViewById(R.id.etHolderName))
    }
}
