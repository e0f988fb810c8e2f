/*
 * Looks up every view of the switch form under the root it is given, once, while the binding is
 * being constructed, and keeps each as a read-only property. The category, scheme and amount
 * blocks are wrapped in their own child bindings at the same time. The constructor is private, so
 * callers get an instance only through bind, and nothing here inflates a layout.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.mutualfund.otherdetails.OtherDetailsView
import com.calrirex.trading.coreui.textview.InvestorTickerTextView

/** View binding of fragment_switch.xml: the switch form. */
class FragmentSwitchBinding private constructor(private val rootView: View) : ViewBinding {
    val textAmount: TextView = rootView.findViewById(R.id.textAmount)
    val textUnits: TextView = rootView.findViewById(R.id.textUnits)
    /**
     * Each include is found by id and then handed to the child binding's bind, so the child
     * searches only inside that block. llCategory and llScheme share a binding type but stay apart
     * because each gets a different root.
     */
    val llCategory: MfLabelSpinnerBinding = MfLabelSpinnerBinding.bind(rootView.findViewById(R.id.llCategory))
    val llScheme: MfLabelSpinnerBinding = MfLabelSpinnerBinding.bind(rootView.findViewById(R.id.llScheme))
    val textAvailableUnits: TextView = rootView.findViewById(R.id.textAvailableUnits)
    val tickerNav: InvestorTickerTextView = rootView.findViewById(R.id.tickerNav)
    val textMinPurchase: TextView = rootView.findViewById(R.id.textMinPurchase)
    val llAmount: MfAmountInputBinding = MfAmountInputBinding.bind(rootView.findViewById(R.id.llAmount))
    val textLabelOtherDetails: TextView = rootView.findViewById(R.id.textLabelOtherDetails)
    val otherDetailsView: OtherDetailsView = rootView.findViewById(R.id.otherDetailsView)
    val btnSubmit: Button = rootView.findViewById(R.id.btnSubmit)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentSwitchBinding(view)
    }
}
