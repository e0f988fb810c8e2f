/*
 * Binds the payment status page, which has separate success, failed and pending layouts. Each
 * layout has its own amount and detail texts, reference and transaction id texts with copy icons,
 * and its own action, so each state's views are reached through their own properties. All lookups
 * run once, in the property initializers, when bind builds the binding.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycfundtransfer.R

/** The account-opening payment status page's views. */
class EKycFragmentPaymentStatusBinding private constructor(private val rootView: View) : ViewBinding {

    /**
     * These are the three state containers. The views below belong to a state by the Suc, Fail or
     * Pending in their names; note that imgFailedMOSLRefCopy uses Failed.
     */
    val layoutSuccess: View = rootView.findViewById(R.id.layoutSuccess)
    val layoutFailed: View = rootView.findViewById(R.id.layoutFailed)
    val layoutPending: View = rootView.findViewById(R.id.layoutPending)
    val txtSucAmount: TextView = rootView.findViewById(R.id.txtSucAmount)
    val txtSucPaymentDetail: TextView = rootView.findViewById(R.id.txtSucPaymentDetail)
    val txtSucMOSLRef: TextView = rootView.findViewById(R.id.txtSucMOSLRef)
    val txtSucTxnID: TextView = rootView.findViewById(R.id.txtSucTxnID)
    val imgSucMOSLRefCopy: View = rootView.findViewById(R.id.imgSucMOSLRefCopy)
    val imgSucTxnIDCopy: View = rootView.findViewById(R.id.imgSucTxnIDCopy)
    val btnSuccessProced: Button = rootView.findViewById(R.id.btnSuccessProced)
    val txtAddMoreFund: View = rootView.findViewById(R.id.txtAddMoreFund)
    val txtFailAmount: TextView = rootView.findViewById(R.id.txtFailAmount)
    val txtFailPaymentDetail: TextView = rootView.findViewById(R.id.txtFailPaymentDetail)
    val txtFailMOSLRef: TextView = rootView.findViewById(R.id.txtFailMOSLRef)
    val txtFailTxnID: TextView = rootView.findViewById(R.id.txtFailTxnID)
    val imgFailedMOSLRefCopy: View = rootView.findViewById(R.id.imgFailedMOSLRefCopy)
    val imgFailTxnIDCopy: View = rootView.findViewById(R.id.imgFailTxnIDCopy)
    /**
     * btnTryAgain, like btnBack, is typed View, so only View methods such as click listeners can
     * be used without a cast.
     */
    val btnTryAgain: View = rootView.findViewById(R.id.btnTryAgain)
    val txtPendingAmount: TextView = rootView.findViewById(R.id.txtPendingAmount)
    val txtPendingBankDetail: TextView = rootView.findViewById(R.id.txtPendingBankDetail)
    val txtPendingAccountNo: TextView = rootView.findViewById(R.id.txtPendingAccountNo)
    val txtPendingMOSLRef: TextView = rootView.findViewById(R.id.txtPendingMOSLRef)
    val txtPendingTxnID: TextView = rootView.findViewById(R.id.txtPendingTxnID)
    val imgPendingMOSLRefCopy: View = rootView.findViewById(R.id.imgPendingMOSLRefCopy)
    val imgPendingTxnIDCopy: View = rootView.findViewById(R.id.imgPendingTxnIDCopy)
    val btnBack: View = rootView.findViewById(R.id.btnBack)
    /**
     * This view sits outside the state groups by name. findViewById returns null for an id the
     * layout lacks.
     */
    val txtNeedHelp: View = rootView.findViewById(R.id.txtNeedHelp)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = EKycFragmentPaymentStatusBinding(view)
    }
}
