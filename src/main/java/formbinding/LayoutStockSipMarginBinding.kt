/*
 * Wraps the margin block's root and finds its required and available figures, their two info icons
 * and the add-funds text once, by id inside that block, when bind is called; the stock SIP form
 * binds it through its layoutMargin include.
 */
package formbinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The stock SIP form's margin block: required and available, their info icons and add funds. */
class LayoutStockSipMarginBinding private constructor(private val rootView: View) : ViewBinding {

    val txtMarginRequired: TextView = rootView.findViewById(R.id.txtMarginRequired)
    val txtMarginAvailable: TextView = rootView.findViewById(R.id.txtMarginAvailable)
    val txtAddFund: TextView = rootView.findViewById(R.id.txtAddFund)
    val imgMarginRequiredInfo: View = rootView.findViewById(R.id.imgMarginRequiredInfo)
    val imgMarginAvailableInfo: View = rootView.findViewById(R.id.imgMarginAvailableInfo)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = LayoutStockSipMarginBinding(view)
    }
}
