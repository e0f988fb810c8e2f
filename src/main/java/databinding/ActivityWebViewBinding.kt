/*
 * Gives the screen's single web view a typed property. inflate builds the layout without a parent
 * and hands it to bind, so both ways in check for the view in the same way.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The DigiLocker web screen's views. */
class ActivityWebViewBinding private constructor(private val rootView: View, val webView: WebView) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityWebViewBinding = bind(inflater.inflate(R.layout.activity_web_view, null, false))

        /**
         * requireNotNull turns a missing web_view into an IllegalArgumentException naming the
         * view, at bind time rather than at first use.
         */
        fun bind(view: View): ActivityWebViewBinding =
            ActivityWebViewBinding(view, requireNotNull(view.findViewById(R.id.web_view)) { "Missing view web_view" })
    }
}
