/*
 * Wraps the slice price row: the root cast to LinearLayout, its label and the EditText
 * txt_slice_price.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The order form's slice price field. */
class LayoutSlicePriceBinding private constructor(
    private val rootView: View,
    val container: LinearLayout,
    val label: TextView,
    val txtSlicePrice: EditText
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * bind fails with ClassCastException unless the root is a LinearLayout. A missing label or
         * txt_slice_price id makes requireViewById throw instead.
         */
        fun bind(view: View) = LayoutSlicePriceBinding(
            view,
            view as LinearLayout,
            view.requireViewById(R.id.label),
            view.requireViewById(R.id.txt_slice_price)
        )
    }
}
