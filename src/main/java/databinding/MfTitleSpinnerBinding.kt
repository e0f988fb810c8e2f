/*
 * Exposes a titled spinner row's title, info icon and spinner, looked up once at construction.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of mf_title_spinner.xml: a titled spinner with an info icon. */
class MfTitleSpinnerBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * ivInfo and spnr share ids with other rows, so bind must get this row's own root.
     */
    val title: TextView = rootView.findViewById(R.id.title)
    val ivInfo: ImageView = rootView.findViewById(R.id.ivInfo)
    val spnr: Spinner = rootView.findViewById(R.id.spnr)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = MfTitleSpinnerBinding(view)
    }
}
