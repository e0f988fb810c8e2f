/*
 * Binds the fund transfer host's back image, text view and progress bar by id once, on bind, and
 * keeps the given root as getRoot's view.
 */
package fundbinding

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycfundtransfer.R

/** The account-opening fund transfer host's views. */
class ActivityFundTransferBinding private constructor(private val rootView: View) : ViewBinding {

    /**
     * All three ids must exist in the host's layout.
     */
    val imgBackFund: ImageView = rootView.findViewById(R.id.imgBackFund)
    val fundTransferPublishSubject: TextView = rootView.findViewById(R.id.fundTransferPublishSubject)
    val instrumentManager: ProgressBar = rootView.findViewById(R.id.instrumentManager)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = ActivityFundTransferBinding(view)
    }
}
