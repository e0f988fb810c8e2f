/*
 * Holds the cart order's margin views, found with findViewById below the root when the private
 * constructor runs from bind.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The cart order's margin block: total quantity, margin available, their info icons and add funds. */
class LayoutStockSipBulkMarginBinding private constructor(private val rootView: View) : ViewBinding {

    /**
     * The two info icons are typed as plain View, so any view class in the layout fits them.
     * amountText, quantityText and txtAddFund must be TextViews.
     */
    val marginRequiredInfo: View = rootView.findViewById(R.id.marginRequiredInfo)
    val marginAvailableInfo: View = rootView.findViewById(R.id.marginAvailableInfo)
    val txtAddFund: TextView = rootView.findViewById(R.id.txtAddFund)
    val amountText: TextView = rootView.findViewById(R.id.amountText)
    val quantityText: TextView = rootView.findViewById(R.id.quantityText)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = LayoutStockSipBulkMarginBinding(view)
    }
}
