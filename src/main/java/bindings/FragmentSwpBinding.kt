/*
 * Binds the withdrawal form: every view is found by id while the object is built, in declaration
 * order, so bind does all lookups at once. The frequency, amount and installments blocks each get
 * their own binding. Each of those is given the nested container found here and looks up its label
 * and input inside it.
 */
package bindings

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.app.coreui.textview.DatePickerTextView
import com.calrirex.mobile.R
import com.calrirex.mobile.mutualfund.otherdetails.OtherDetailsView

/** View binding of fragment_swp.xml: the systematic withdrawal form. */
class FragmentSwpBinding private constructor(private val rootView: View) : ViewBinding {
    val tvCurrentValue: TextView = rootView.findViewById(R.id.tvCurrentValue)
    val tvAvailableUnits: TextView = rootView.findViewById(R.id.tvAvailableUnits)
    /**
     * The frequencyLayout container goes to SwpFrequencyLayoutBinding, which then finds its label
     * and spinner within that container only.
     */
    val frequencyLayout: SwpFrequencyLayoutBinding = SwpFrequencyLayoutBinding.bind(rootView.findViewById(R.id.frequencyLayout))
    val amountLayout: SwpAmountLayoutBinding = SwpAmountLayoutBinding.bind(rootView.findViewById(R.id.amountLayout))
    val tvMinAmount: TextView = rootView.findViewById(R.id.tvMinAmount)
    val cbStartToday: CheckBox = rootView.findViewById(R.id.cbStartToday)
    val tvStartDate: DatePickerTextView = rootView.findViewById(R.id.tvStartDate)
    val tvEndDate: DatePickerTextView = rootView.findViewById(R.id.tvEndDate)
    /**
     * Like the frequency and amount blocks, this hands its container to a nested binding that
     * finds the label and the installments input inside it.
     */
    val installmentsLayout: SwpInstallmentsLayoutBinding = SwpInstallmentsLayoutBinding.bind(rootView.findViewById(R.id.installmentsLayout))
    val textLabelOtherDetails: TextView = rootView.findViewById(R.id.textLabelOtherDetails)
    val otherDetailsView: OtherDetailsView = rootView.findViewById(R.id.otherDetailsView)
    val btnSubmit: Button = rootView.findViewById(R.id.btnSubmit)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentSwpBinding(view)
    }
}
