package bindings

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of the withdrawal form's amount field (amountLayout in fragment_swp.xml): its label and its input. */
class SwpAmountLayoutBinding private constructor(private val rootView: View) : ViewBinding {
    val amountLabel: TextView = rootView.findViewById(R.id.amountLabel)
    val amountInput: EditText = rootView.findViewById(R.id.amountInput)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = SwpAmountLayoutBinding(view)
    }
}
