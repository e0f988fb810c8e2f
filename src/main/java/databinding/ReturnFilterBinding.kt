/*
 * Inflates one return period row and exposes its check box. There is no bind, so this binding only
 * wraps views it inflates itself.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of item_mf_return_filter.xml: a return period's check box. */
class ReturnFilterBinding private constructor(private val rootView: View) : ViewBinding {
    val filterCheckBox: CheckBox = rootView.findViewById(R.id.mf_return_filter_box)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean): ReturnFilterBinding {
            val view = inflater.inflate(R.layout.item_mf_return_filter, parent, false)
            // The parent is non-null here, so a true flag always adds the row. Inflating with
            // false keeps the returned view the row itself.
            if (attach) parent.addView(view)
            return ReturnFilterBinding(view)
        }
    }
}
