/*
 * Holds every view of the payment status page, found once when bind calls the private constructor.
 * The views come in three parallel sets: success, failed and pending. Each set has its own
 * container group, amount, reference and transaction id texts, and copy icons, so a caller shows
 * one group and fills that group's fields. The actions (proceed, add funds, try again, back and
 * help) sit beside these sets.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.fundtransfer.R

/** The trading payment status page's views. */
class FragmentPaymentStatusBinding private constructor(private val rootView: View) : ViewBinding {

    /**
     * The three groups are typed as plain View, so only View members such as visibility and click
     * listeners can be used without a cast.
     */
    val successGroup: View = rootView.findViewById(R.id.successGroup)
    val failedGroup: View = rootView.findViewById(R.id.failedGroup)
    val pendingGroup: View = rootView.findViewById(R.id.pendingGroup)
    /**
     * A declared non-null type makes Kotlin check each found view, so an id missing from the
     * layout throws when bind runs.
     */
    val successAmount: TextView = rootView.findViewById(R.id.successAmount)
    val successDate: TextView = rootView.findViewById(R.id.successDate)
    val successMoslRef: TextView = rootView.findViewById(R.id.successMoslRef)
    val successTxnId: TextView = rootView.findViewById(R.id.successTxnId)
    val imgSucMOSLRefCopy: View = rootView.findViewById(R.id.imgSucMOSLRefCopy)
    val imgSucTxnIDCopy: View = rootView.findViewById(R.id.imgSucTxnIDCopy)
    val btnSuccessProced: Button = rootView.findViewById(R.id.btnSuccessProced)
    val txtAddMoreFund: View = rootView.findViewById(R.id.txtAddMoreFund)
    /**
     * The failed set mirrors the success set's amount, date, reference and id fields. Its action
     * is try again instead of proceed.
     */
    val failedAmount: TextView = rootView.findViewById(R.id.failedAmount)
    val failedDate: TextView = rootView.findViewById(R.id.failedDate)
    val failedMoslRef: TextView = rootView.findViewById(R.id.failedMoslRef)
    val failedTxnId: TextView = rootView.findViewById(R.id.failedTxnId)
    val imgFailedMOSLRefCopy: View = rootView.findViewById(R.id.imgFailedMOSLRefCopy)
    val imgFailTxnIDCopy: View = rootView.findViewById(R.id.imgFailTxnIDCopy)
    val btnTryAgain: View = rootView.findViewById(R.id.btnTryAgain)
    /**
     * In the pending set, account name and number take the place of the date.
     */
    val pendingAmount: TextView = rootView.findViewById(R.id.pendingAmount)
    val pendingAccountName: TextView = rootView.findViewById(R.id.pendingAccountName)
    val pendingAccountNumber: TextView = rootView.findViewById(R.id.pendingAccountNumber)
    val pendingMoslRef: TextView = rootView.findViewById(R.id.pendingMoslRef)
    val pendingTxnId: TextView = rootView.findViewById(R.id.pendingTxnId)
    val imgPendingMOSLRefCopy: View = rootView.findViewById(R.id.imgPendingMOSLRefCopy)
    val imgPendingTxnIDCopy: View = rootView.findViewById(R.id.imgPendingTxnIDCopy)
    val btnBack: View = rootView.findViewById(R.id.btnBack)
    val txtNeedHelp: View = rootView.findViewById(R.id.txtNeedHelp)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentPaymentStatusBinding(view)
    }
}
