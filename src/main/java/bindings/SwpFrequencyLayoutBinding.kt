package bindings

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of the withdrawal form's frequency field (frequencyLayout in fragment_swp.xml): its label and its input. */
class SwpFrequencyLayoutBinding private constructor(private val rootView: View) : ViewBinding {
    val frequencyLabel: TextView = rootView.findViewById(R.id.frequencyLabel)
    val spinner: Spinner = rootView.findViewById(R.id.spinner)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = SwpFrequencyLayoutBinding(view)
    }
}
