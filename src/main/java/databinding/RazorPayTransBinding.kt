/*
 * Wraps an inflated checkout view and finds its single WebView by id when bind constructs the
 * binding.
 */
package databinding

import android.view.View
import android.webkit.WebView
import androidx.viewbinding.ViewBinding
import com.calrirex.fundtransfer.R

/** The trading checkout page's views. */
class RazorPayTransBinding private constructor(private val rootView: View) : ViewBinding {

    val webView: WebView = rootView.findViewById(R.id.webView)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = RazorPayTransBinding(view)
    }
}
