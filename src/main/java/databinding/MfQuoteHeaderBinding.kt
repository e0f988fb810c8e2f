package databinding

import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of the quote page's header: the scheme list, the scheme's name, class and NAV, and the details and chart links. */
class MfQuoteHeaderBinding(
    private val rootView: View,
    val spCategory: Spinner,
    val tvSchemeName: TextView,
    val tvCategory: TextView,
    val tvNav: TextView,
    val tvNavChange: TextView,
    val tvDetails: TextView,
    val ivFullScreen: ImageView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = MfQuoteHeaderBinding(
            view, view.findViewById(R.id.mf_quote_category), view.findViewById(R.id.mf_quote_scheme_name),
            view.findViewById(R.id.mf_quote_class), view.findViewById(R.id.mf_quote_nav), view.findViewById(R.id.mf_quote_nav_change),
            view.findViewById(R.id.mf_quote_details), view.findViewById(R.id.mf_quote_full_screen)
        )
    }
}
