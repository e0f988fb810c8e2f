/*
 * Wraps a label and a Spinner found below the root with requireViewById. Unlike the other order
 * rows it keeps no LinearLayout field, so its root may be any view type.
 */
package databinding

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** One labelled drop-down of the order form. */
class LayoutOrderSpinnerBinding private constructor(
    private val rootView: View,
    val label: TextView,
    val spinnerOrder: Spinner
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = LayoutOrderSpinnerBinding(
            view,
            view.requireViewById(R.id.label),
            view.requireViewById(R.id.spinner_order)
        )
    }
}
