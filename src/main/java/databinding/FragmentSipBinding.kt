/*
 * Finds the SIP form's views in declaration order when bind calls the private constructor. Four
 * rows reuse the amount input binding: amount, start date, installment and end date. Three rows
 * reuse the title spinner binding: frequency, payment mode and mandate. Each is bound on its own
 * included layout, so one class serves several sections with different ids. The two check boxes,
 * the plain texts, the other details view, the start button and the progress bar complete the
 * form.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.mutualfund.otherdetails.OtherDetailsView

/** View binding of fragment_sip.xml: the SIP form. */
class FragmentSipBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * A declared non-null type makes Kotlin check every found view, so an id missing from the
     * layout throws when bind runs.
     */
    val textPrice: TextView = rootView.findViewById(R.id.textPrice)
    val llAmount: MfAmountInputBinding = MfAmountInputBinding.bind(rootView.findViewById(R.id.llAmount))
    val textPreview: TextView = rootView.findViewById(R.id.textPreview)
    val chipContainer: LinearLayout = rootView.findViewById(R.id.chipContainer)
    val llFrequency: MfTitleSpinnerBinding = MfTitleSpinnerBinding.bind(rootView.findViewById(R.id.llFrequency))
    val cbFirstInstallmentDate: CheckBox = rootView.findViewById(R.id.cbFirstInstallmentDate)
    /**
     * The start date, installment and end date rows reuse MfAmountInputBinding. Their children
     * share that class's ids and are told apart only by the included layout's id given here.
     */
    val llStartDate2: MfAmountInputBinding = MfAmountInputBinding.bind(rootView.findViewById(R.id.llStartDate2))
    val llInstallment: MfAmountInputBinding = MfAmountInputBinding.bind(rootView.findViewById(R.id.llInstallment))
    val llEndDate: MfAmountInputBinding = MfAmountInputBinding.bind(rootView.findViewById(R.id.llEndDate))
    val sipSection: LinearLayout = rootView.findViewById(R.id.sipSection)
    /**
     * Both check boxes are separate CheckBox fields, so any link between them and the rows they
     * sit beside is outside this binding.
     */
    val cbValidTillCancel: CheckBox = rootView.findViewById(R.id.cbValidTillCancel)
    val llPaymentMode: MfTitleSpinnerBinding = MfTitleSpinnerBinding.bind(rootView.findViewById(R.id.llPaymentMode))
    val txtPaymentModeEfficiencySip: TextView = rootView.findViewById(R.id.txtPaymentModeEfficiencySip)
    val textInfo: TextView = rootView.findViewById(R.id.textInfo)
    val llMandate: MfTitleSpinnerBinding = MfTitleSpinnerBinding.bind(rootView.findViewById(R.id.llMandate))
    val textLabelCreateNewMandate: TextView = rootView.findViewById(R.id.textLabelCreateNewMandate)
    val textLabelAdd: TextView = rootView.findViewById(R.id.textLabelAdd)
    val textLabelOtherDetails: TextView = rootView.findViewById(R.id.textLabelOtherDetails)
    val otherDetailsView: OtherDetailsView = rootView.findViewById(R.id.otherDetailsView)
    val btnStartSip: Button = rootView.findViewById(R.id.btnStartSip)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentSipBinding(view)
    }
}
