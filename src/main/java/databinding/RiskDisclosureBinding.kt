/*
 * Inflates the risk-disclosure dialog layout with no parent and binds its check box, study text
 * and yes button by id through requireViewById, which throws if any id is missing.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The risk-disclosure dialog's views. */
class RiskDisclosureBinding private constructor(
    private val rootView: View,
    val chkRiskDisclosure: CheckBox,
    val txtSebiStudy: TextView,
    val btnYes: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): RiskDisclosureBinding =
            bind(inflater.inflate(R.layout.risk_disclosure, null, false))

        /**
         * bind is public, so a view inflated elsewhere from the same layout can be bound without
         * going through inflate.
         */
        fun bind(view: View): RiskDisclosureBinding = RiskDisclosureBinding(
            view,
            view.requireViewById(R.id.chk_risk_disclosure),
            view.requireViewById(R.id.txt_sebi_study),
            view.requireViewById(R.id.btn_yes)
        )
    }
}
