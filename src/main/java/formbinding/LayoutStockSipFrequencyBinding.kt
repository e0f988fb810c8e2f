package formbinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The stock SIP form's frequency row: a label and its value. */
class LayoutStockSipFrequencyBinding private constructor(private val rootView: View) : ViewBinding {

    val txtLabel: TextView = rootView.findViewById(R.id.txtLabel)
    val txtValue: TextView = rootView.findViewById(R.id.txtValue)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = LayoutStockSipFrequencyBinding(view)
    }
}
