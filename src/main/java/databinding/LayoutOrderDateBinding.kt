/*
 * Wraps the good-till-date row: the root, cast to LinearLayout, and its DateInputView.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import orderform.DateInputView

/** The good-till-date field of the order form. */
class LayoutOrderDateBinding private constructor(
    private val rootView: View,
    val container: LinearLayout,
    val txtGTD: DateInputView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * requireViewById throws if txt_gtd is missing. When LayoutAdvancedOptionsBinding calls
         * this, the search stays inside the layout_gtd include.
         */
        fun bind(view: View) = LayoutOrderDateBinding(
            view,
            view as LinearLayout,
            view.requireViewById(R.id.txt_gtd)
        )
    }
}
