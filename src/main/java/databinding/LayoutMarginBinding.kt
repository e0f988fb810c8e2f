/*
 * Holds the basket page's margin views. Its ids resolve from the placeorder module's R class, not
 * com.calrirex.mobile.R.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.placeorder.R

/** The basket page's margin block (layout_margin): margin required and available, their info icons and add funds. */
class LayoutMarginBinding private constructor(private val rootView: View) : ViewBinding {

    /**
     * The two info icons are typed as plain View, so the layout may use any view class for them.
     * Only the margin amounts and add funds need to be TextViews.
     */
    val ivMarginRequiredInfo: View = rootView.findViewById(R.id.iv_margin_required_info)
    val ivMarginAvailableInfo: View = rootView.findViewById(R.id.iv_margin_available_info)
    val txtRequiredMargin: TextView = rootView.findViewById(R.id.txt_required_margin)
    val txtAvailableMargin: TextView = rootView.findViewById(R.id.txt_available_margin)
    val txtAddFund: TextView = rootView.findViewById(R.id.txt_add_fund)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = LayoutMarginBinding(view)
    }
}
