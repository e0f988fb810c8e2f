/*
 * Finds the lumpsum form's views in declaration order when bind calls the private constructor. The
 * amount and payment mode sections are nested bindings, bound on their included layouts. The other
 * fields are the minimum amount, chips, hints, available and required funds, the other details
 * view, the submit button and the progress bar.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.mutualfund.otherdetails.OtherDetailsView

/** View binding of fragment_purchase.xml: the lumpsum form. */
class FragmentPurchaseBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * A nested binding receives only its included layout's root, and its own children are looked
     * up in that binding's bind.
     */
    val llAmount: MfAmountInputBinding = MfAmountInputBinding.bind(rootView.findViewById(R.id.llAmount))
    /**
     * A declared non-null type makes Kotlin check each found view, so an id missing from the
     * layout throws when bind runs.
     */
    val tvMinPurchase: TextView = rootView.findViewById(R.id.tvMinPurchase)
    val llChips: LinearLayout = rootView.findViewById(R.id.llChips)
    val llPaymentMode: MfPaymentModeBinding = MfPaymentModeBinding.bind(rootView.findViewById(R.id.llPaymentMode))
    val tvPaymentModeHint: TextView = rootView.findViewById(R.id.tvPaymentModeHint)
    val txtPaymentModeEfficiencyLumpsum: TextView = rootView.findViewById(R.id.txtPaymentModeEfficiencyLumpsum)
    val tvAvailableFunds: TextView = rootView.findViewById(R.id.tvAvailableFunds)
    val textLabelAdd: TextView = rootView.findViewById(R.id.textLabelAdd)
    val textLabelFundsRequired: TextView = rootView.findViewById(R.id.textLabelFundsRequired)
    val tvFundsRequired: TextView = rootView.findViewById(R.id.tvFundsRequired)
    val textLabelOtherDetails: TextView = rootView.findViewById(R.id.textLabelOtherDetails)
    val otherDetailsView: OtherDetailsView = rootView.findViewById(R.id.otherDetailsView)
    /**
     * The submit button and progress bar are separate views, so showing one and hiding the other
     * is up to the holder of this binding.
     */
    val btnMfLumpsum: Button = rootView.findViewById(R.id.btnMfLumpsum)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentPurchaseBinding(view)
    }
}
