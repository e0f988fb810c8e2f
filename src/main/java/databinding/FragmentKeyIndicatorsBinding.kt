/*
 * Exposes the key-indicators page's WebView and two progress views: a horizontal ProgressBar and a
 * PageProgressBar. bind resolves all three once under the given root.
 */
package databinding

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.views.PageProgressBar

/** View binding of fragment_key_indicators.xml. */
class FragmentKeyIndicatorsBinding private constructor(
    private val rootView: View,
    val webView: WebView,
    val progressHorizontal: ProgressBar,
    val progressBar: PageProgressBar
) : ViewBinding {

    /**
     * Returns the root passed to bind.
     */
    override fun getRoot(): View = rootView

    /**
     * bind is the only factory because the constructor is private.
     */
    companion object {
        /**
         * Arguments are positional. progressHorizontal is read as a ProgressBar and progressBar as
         * a PageProgressBar, matching the parameter types.
         */
        @JvmStatic
        fun bind(view: View) = FragmentKeyIndicatorsBinding(
            view, view.findViewById(R.id.webView), view.findViewById(R.id.progressHorizontal), view.findViewById(R.id.progressBar)
        )
    }
}
