/*
 * Builds the advanced options block from its root LinearLayout plus four nested bindings, each
 * bound to an included child found with requireViewById. requireViewById throws
 * IllegalArgumentException rather than returning null when an id is missing. Each disclosed
 * quantity include is searched on its own, so both can reuse the inner ids label, hint and input
 * without clashing.
 */
package databinding

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The order form's advanced options: validity, good-till-date, disclosed quantity and after-market order. */
class LayoutAdvancedOptionsBinding private constructor(
    private val rootView: View,
    val container: LinearLayout,
    val layoutSpinnerValidity: LayoutOrderSpinnerBinding,
    val layoutGTD: LayoutOrderDateBinding,
    val layoutDisclosedQtyOne: LayoutOrderInputBinding,
    val layoutDisclosedQtyTwo: LayoutOrderInputBinding,
    val chkAmo: CheckBox
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The cast throws ClassCastException if the root is not a LinearLayout. The same object is
         * kept as both rootView and container.
         */
        fun bind(view: View) = LayoutAdvancedOptionsBinding(
            view,
            view as LinearLayout,
            LayoutOrderSpinnerBinding.bind(view.requireViewById(R.id.layout_spinner_validity)),
            LayoutOrderDateBinding.bind(view.requireViewById(R.id.layout_gtd)),
            LayoutOrderInputBinding.bind(view.requireViewById(R.id.layout_disclosed_qty_one)),
            LayoutOrderInputBinding.bind(view.requireViewById(R.id.layout_disclosed_qty_two)),
            view.requireViewById(R.id.chk_amo)
        )
    }
}
