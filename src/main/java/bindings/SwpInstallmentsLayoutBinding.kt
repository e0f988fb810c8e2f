package bindings

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of the withdrawal form's installments field (installmentsLayout in fragment_swp.xml): its label and its input. */
class SwpInstallmentsLayoutBinding private constructor(private val rootView: View) : ViewBinding {
    val installmentsLabel: TextView = rootView.findViewById(R.id.installmentsLabel)
    val installmentsInput: EditText = rootView.findViewById(R.id.installmentsInput)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = SwpInstallmentsLayoutBinding(view)
    }
}
