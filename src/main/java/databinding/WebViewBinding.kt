/*
 * Binds the web page screen's root, WebView and progress bar from an inflated view;
 * requireViewById throws if either id is missing.
 */
package databinding

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The web page screen's views. */
class WebViewBinding private constructor(
    private val rootView: View,
    val webView: WebView,
    val progressBar: ProgressBar
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * There is no inflate here, so the caller must inflate the layout first.
         */
        fun bind(view: View): WebViewBinding = WebViewBinding(
            view,
            view.requireViewById(R.id.web_view),
            view.requireViewById(R.id.progress_bar)
        )
    }
}
