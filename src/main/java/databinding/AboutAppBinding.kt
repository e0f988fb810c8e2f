package databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The about-app page's views: the build and device details and the connections' states. */
class AboutAppBinding private constructor(
    private val rootView: View,
    val txtDetails: TextView,
    val txtDetailsSec: TextView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) =
            AboutAppBinding(view, view.requireViewById(R.id.txt_details), view.requireViewById(R.id.txt_details_sec))
    }
}
