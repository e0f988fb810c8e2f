/*
 * Binds the checkout page's web view, found once by id when bind builds the binding. The
 * constructor is private, so bind is the only way to build one.
 */
package databinding

import android.view.View
import android.webkit.WebView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycfundtransfer.R

/** The account-opening checkout page's views. */
class EKycRazorPayTransBinding private constructor(private val rootView: View) : ViewBinding {

    val webView: WebView = rootView.findViewById(R.id.webView)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = EKycRazorPayTransBinding(view)
    }
}
