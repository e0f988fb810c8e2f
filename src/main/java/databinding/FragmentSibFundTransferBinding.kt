/*
 * Either inflates fragment_sib_fund_transfer with no parent or binds a given root. It finds the
 * web page, its load progress bar, a blocking progress overlay and a cancel view by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.helper.InstaBlockingProgressLayout

/** A full-screen payment page dialog's views: the page, its load progress, the blocking progress and the cancel button. */
class FragmentSibFundTransferBinding private constructor(
    private val rootView: View,
    val webview: WebView,
    val webProgress: ProgressBar,
    val progressBar: InstaBlockingProgressLayout,
    val cancelButton: View
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * With a null parent, inflation does not apply the root's layout_ attributes. The root
         * gets its params when it is added to a container.
         */
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.fragment_sib_fund_transfer, null, false))

        /**
         * findViewById returns null for an absent id rather than throwing, and the field names
         * differ from their transfer_ ids.
         */
        fun bind(view: View) = FragmentSibFundTransferBinding(
            view,
            view.findViewById(R.id.transfer_web_view),
            view.findViewById(R.id.transfer_web_progress),
            view.findViewById(R.id.transfer_progress),
            view.findViewById(R.id.transfer_cancel)
        )
    }
}
