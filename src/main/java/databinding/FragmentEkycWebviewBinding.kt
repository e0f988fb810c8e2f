/*
 * Binds the eKYC web step's WebView, progress bar and the success and failure buttons by id.
 */
package databinding

import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout fragment_ekyc_webview that the code reads, found by id. */
class FragmentEkycWebviewBinding(
    private val rootView: View,
    @JvmField val webview: WebView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val btnSuccess: Button,
    @JvmField val btnFailure: Button
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * btnSuccess and btnFailure are both Buttons, so their lookups must stay in parameter
         * order. A missing id throws here, because every parameter is non-null.
         */
        @JvmStatic
        fun bind(root: View): FragmentEkycWebviewBinding = FragmentEkycWebviewBinding(
            root,
            root.findViewById(R.id.webview),
            root.findViewById(R.id.progress_bar),
            root.findViewById(R.id.btn_success),
            root.findViewById(R.id.btn_failure)
        )
    }
}
