/*
 * Builds the mutual-fund quote page's binding from its parts. The header and performance sections
 * are bound as nested bindings on their included roots. The returns and minimums texts, the SIP
 * and lumpsum buttons, the progress bar and the message layout are looked up directly.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.views.MessageLayout

/** View binding of fragment_mf_quote: header, returns, minimums, performance, the SIP and lumpsum buttons, progress and failure. */
class MfQuoteBinding(
    private val rootView: View,
    val header: MfQuoteHeaderBinding,
    val tvReturns: TextView,
    val tvMinimums: TextView,
    val lyFundPerformance: MfFundPerformanceBinding,
    val btnMfSip: Button,
    val btnMfLumpsum: Button,
    val progressBar: ProgressBar,
    val showMsgLayout: MessageLayout
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Each nested bind receives only its include's root, so its ids are searched inside that
         * section. Arguments are evaluated left to right, so the header is bound before the
         * remaining lookups.
         */
        fun bind(view: View) = MfQuoteBinding(
            view, MfQuoteHeaderBinding.bind(view.findViewById(R.id.mf_quote_header)), view.findViewById(R.id.mf_quote_returns),
            view.findViewById(R.id.mf_quote_minimums), MfFundPerformanceBinding.bind(view.findViewById(R.id.mf_quote_performance)),
            view.findViewById(R.id.mf_quote_sip), view.findViewById(R.id.mf_quote_lumpsum),
            view.findViewById(R.id.mf_quote_progress), view.findViewById(R.id.mf_quote_message)
        )
    }
}
