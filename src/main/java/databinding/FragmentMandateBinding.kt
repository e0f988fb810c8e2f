/*
 * Binds the mandate form. Several rows are included layouts with their own bindings: label-value
 * rows, a bank spinner row, an amount edit row, and two holder-name blocks. Alongside these are
 * the electronic/physical radio group, the ECS mandate texts, the add-holder and create buttons,
 * and a progress bar. bind builds each nested binding from the included row's root view, so those
 * rows' inner views are reached through fields such as llAmount.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_mandate: the mandate form. */
class FragmentMandateBinding(
    private val rootView: View,
    val llClientCode: MfLabelValueBinding,
    val llHolderName: MfLabelValueBinding,
    val llBank: MfLabelSpinnerBinding,
    val llBranch: MfLabelValueBinding,
    val llAccountNo: MfLabelValueBinding,
    val llAmount: MfLabelEditBinding,
    val rgType: RadioGroup,
    val rbElectronic: RadioButton,
    val rbPhysical: RadioButton,
    val tvECSMandate: TextView,
    val tvEcsMandateDetail: TextView,
    val holder: MfHolderNameBinding,
    val secondHolder: MfHolderNameBinding,
    val btnAddHolder: Button,
    val btnCreateMandate: Button,
    val progressBar: ProgressBar
) : ViewBinding {

    /**
     * Returns the root handed to bind.
     */
    override fun getRoot(): View = rootView

    /**
     * bind is the only factory. The layout is inflated elsewhere.
     */
    companion object {
        /**
         * Arguments are positional and match the constructor. The first six and the two holder
         * blocks are nested bindings, each bound from the view found by its own id, so holder and
         * secondHolder are separate MfHolderNameBinding instances. The rest are direct lookups.
         */
        fun bind(view: View) = FragmentMandateBinding(view, MfLabelValueBinding.bind(view.findViewById(R.id.llClientCode)), MfLabelValueBinding.bind(view.findViewById(R.id.llHolderName)), MfLabelSpinnerBinding.bind(view.findViewById(R.id.llBank)), MfLabelValueBinding.bind(view.findViewById(R.id.llBranch)), MfLabelValueBinding.bind(view.findViewById(R.id.llAccountNo)), MfLabelEditBinding.bind(view.findViewById(R.id.llAmount)), view.findViewById(R.id.rgType), view.findViewById(R.id.rbElectronic), view.findViewById(R.id.rbPhysical), view.findViewById(R.id.tvECSMandate), view.findViewById(R.id.tvEcsMandateDetail), MfHolderNameBinding.bind(view.findViewById(R.id.holder)), MfHolderNameBinding.bind(view.findViewById(R.id.secondHolder)), view.findViewById(R.id.btnAddHolder), view.findViewById(R.id.btnCreateMandate), view.findViewById(R.id.progressBar))
    }
}
