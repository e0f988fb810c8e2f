/*
 * Builds the insta_fund_transfer layout and holds its web view, the web view's progress bar, a
 * second progress view and the cancel button. inflate creates the layout and hands it to bind.
 * bind checks each id with requireNotNull, so a layout without one of them throws an
 * IllegalArgumentException naming that view.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The add-funds payment screen's views: the payment page, its progress and the cancel button. */
class FragmentFundTransferBinding private constructor(
    private val rootView: View,
    val webView: WebView,
    val webProgress: ProgressBar,
    val progressBar: View,
    val cancelButton: View
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * A null parent and false leave the inflated view unattached, so the caller must add
         * getRoot to a container itself.
         */
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.insta_fund_transfer, null, false))

        fun bind(view: View) = FragmentFundTransferBinding(
            view,
            requireNotNull(view.findViewById(R.id.insta_pay_web_view)) { "Missing view webView" },
            requireNotNull(view.findViewById(R.id.insta_pay_web_progress)) { "Missing view webProgress" },
            requireNotNull(view.findViewById(R.id.insta_pay_progress)) { "Missing view progressBar" },
            requireNotNull(view.findViewById(R.id.insta_pay_cancel)) { "Missing view cancelButton" }
        )
    }
}
