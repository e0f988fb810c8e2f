/*
 * Wraps the slice quantity row: the root cast to LinearLayout, its label and the EditText
 * txt_slice_qty.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The order form's quantity-per-slice field. */
class LayoutSliceQtyBinding private constructor(
    private val rootView: View,
    val container: LinearLayout,
    val label: TextView,
    val txtSliceQty: EditText
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * A root of any other type throws ClassCastException at the cast. An absent child id makes
         * requireViewById throw IllegalArgumentException.
         */
        fun bind(view: View) = LayoutSliceQtyBinding(
            view,
            view as LinearLayout,
            view.requireViewById(R.id.label),
            view.requireViewById(R.id.txt_slice_qty)
        )
    }
}
