/*
 * Binds the portfolio upload form's views by id and passes them positionally to a private
 * constructor, so bind is the only way to get an instance. The twelve lookups in bind must keep
 * the constructor's parameter order. tvEquity, tvMF and tvToolTip are all TextView, so swapping
 * any of them would compile and bind the wrong view.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_upload_portfolio.xml. */
class FragmentUploadPortfolioBinding private constructor(
    private val rootView: View,
    val tvUploadTitle: TextView,
    val tvViewTemplates: TextView,
    val separator: View,
    val llEquity: LinearLayout,
    val tvEquity: TextView,
    val tvMF: TextView,
    val tvToolTip: TextView,
    val llAttachment: LinearLayout,
    val tvFileName: TextView,
    val ivDelete: ImageView,
    val progressBar: ProgressBar,
    val btnUploadPortfolio: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentUploadPortfolioBinding(
            view, view.findViewById(R.id.tvUploadTitle), view.findViewById(R.id.tvViewTemplates), view.findViewById(R.id.separator),
            view.findViewById(R.id.llEquity), view.findViewById(R.id.tvEquity), view.findViewById(R.id.tvMF),
            view.findViewById(R.id.tvToolTip), view.findViewById(R.id.llAttachment), view.findViewById(R.id.tvFileName),
            view.findViewById(R.id.ivDelete), view.findViewById(R.id.progressBar), view.findViewById(R.id.btnUploadPortfolio)
        )
    }
}
