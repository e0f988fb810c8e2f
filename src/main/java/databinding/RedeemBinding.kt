/*
 * Binds the redeem form when bind constructs it, looking up each view in property order. The units
 * and value inputs are two includes of one layout, each wrapped in its own MfAmountInputBinding,
 * so their inner views stay apart. The rest are the available and minimum units texts, a
 * redeem-all check box, an other-details view, the redeem button and a progress bar.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.mutualfund.otherdetails.OtherDetailsView

/** View binding of fragment_redeem.xml: the redeem form. */
class RedeemBinding private constructor(private val rootView: View) : ViewBinding {
    val textAvailableUnits: TextView = rootView.findViewById(R.id.textAvailableUnits)
    val cbRedeemAllUnits: CheckBox = rootView.findViewById(R.id.cbRedeemAllUnits)
    val llRedeemUnits: MfAmountInputBinding = MfAmountInputBinding.bind(rootView.findViewById(R.id.llRedeemUnits))
    val llRedeemValue: MfAmountInputBinding = MfAmountInputBinding.bind(rootView.findViewById(R.id.llRedeemValue))
    val textLabelMinUnits: TextView = rootView.findViewById(R.id.textLabelMinUnits)
    val textMinUnits: TextView = rootView.findViewById(R.id.textMinUnits)
    val textLabelOtherDetails: TextView = rootView.findViewById(R.id.textLabelOtherDetails)
    val otherDetailsView: OtherDetailsView = rootView.findViewById(R.id.otherDetailsView)
    val btnRedeem: Button = rootView.findViewById(R.id.btnRedeem)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = RedeemBinding(view)
    }
}
