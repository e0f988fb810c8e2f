/*
 * Hand-written binding of the systematic transfer form. Each view is found once by its id when
 * bind runs, so the view passed must be fragment_stp's root. Two fields are nested bindings: the
 * category and scheme pickers are included layouts, bound through MfLabelSpinnerBinding.
 */
package l70

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.app.coreui.textview.DatePickerTextView
import com.calrirex.mobile.R
import com.calrirex.mobile.mutualfund.otherdetails.OtherDetailsView
import com.calrirex.trading.coreui.textview.InvestorTickerTextView
import databinding.MfLabelSpinnerBinding

/** View binding of fragment_stp.xml: the systematic transfer form. */
class FragmentStpBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Current value, units and NAV of the scheme the money leaves.
     */
    val tvCurrentValue: TextView = rootView.findViewById(R.id.tvCurrentValue)
    val tvUnits: TextView = rootView.findViewById(R.id.tvUnits)
    val tvNav: TextView = rootView.findViewById(R.id.tvNav)
    val tvTransferScheme: TextView = rootView.findViewById(R.id.tvTransferScheme)
    /**
     * The included picker's root is found by id and bound as its own layout, so its inner views
     * are reached through this field.
     */
    val spinnerCategory: MfLabelSpinnerBinding = MfLabelSpinnerBinding.bind(rootView.findViewById(R.id.spinnerCategory))
    val spinnerSchemeName: MfLabelSpinnerBinding = MfLabelSpinnerBinding.bind(rootView.findViewById(R.id.spinnerSchemeName))
    val sipsPrice: TextView = rootView.findViewById(R.id.sipsPrice)
    /**
     * NAV shown with the ticker text view.
     */
    val nav: InvestorTickerTextView = rootView.findViewById(R.id.nav)
    val mf: TextView = rootView.findViewById(R.id.mf)
    val spinnerFrequency: Spinner = rootView.findViewById(R.id.spinnerFrequency)
    /**
     * Transfer amount as typed.
     */
    val price: EditText = rootView.findViewById(R.id.price)
    /**
     * Check box to generate the transfer today.
     */
    val cbGenerateToday: CheckBox = rootView.findViewById(R.id.cbGenerateToday)
    /**
     * Start and end dates, picked through the date picker text view.
     */
    val tvStartDate: DatePickerTextView = rootView.findViewById(R.id.tvStartDate)
    val tvEndDate: DatePickerTextView = rootView.findViewById(R.id.tvEndDate)
    /**
     * Installment count, which is typed in, so this is an EditText.
     */
    val tvInstallments: EditText = rootView.findViewById(R.id.tvInstallments)
    val textLabelOtherDetails: TextView = rootView.findViewById(R.id.textLabelOtherDetails)
    /**
     * Shared block for the other details, such as the RM code and the account.
     */
    val otherDetailsView: OtherDetailsView = rootView.findViewById(R.id.otherDetailsView)
    val btnSubmit: Button = rootView.findViewById(R.id.btnSubmit)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentStpBinding(view)
    }
}
