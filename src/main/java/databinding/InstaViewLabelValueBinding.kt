/*
 * Pairs a root view with its label and value text views, found by id in bind. The constructor is
 * public, so a caller already holding these views can build the binding directly.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of insta_view_label_value: a label above its value. */
class InstaViewLabelValueBinding(private val rootView: View, val tvLabel: TextView, val tvValue: TextView) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = InstaViewLabelValueBinding(view, view.findViewById(R.id.tvLabel), view.findViewById(R.id.tvValue))
    }
}
