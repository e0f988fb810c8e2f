/*
 * Exposes the account-opening NEFT/IMPS page's views: the content and bank-details containers, two
 * copy icons, the bank icon, and the bank name, account and remark texts. All nine are looked up
 * in declaration order while the constructor runs.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycfundtransfer.R

/** The account-opening NEFT/IMPS page's views. */
class NeftImpsBinding private constructor(private val rootView: View) : ViewBinding {

    val layoutContent: View = rootView.findViewById(R.id.layoutContent)
    val layoutBankDetails: View = rootView.findViewById(R.id.layoutBankDetails)
    /**
     * The two copy icons are typed as plain View, so only View methods such as click listeners are
     * available on them.
     */
    val imgAccCopy: View = rootView.findViewById(R.id.imgAccCopy)
    val imgIFSCCopy: View = rootView.findViewById(R.id.imgIFSCCopy)
    val imgBankIcon: ImageView = rootView.findViewById(R.id.imgBankIcon)
    val txtBankDisplayName: TextView = rootView.findViewById(R.id.txtBankDisplayName)
    val txtBankAccount: TextView = rootView.findViewById(R.id.txtBankAccount)
    val txtAccountNumber: TextView = rootView.findViewById(R.id.txtAccountNumber)
    val txtRemark: TextView = rootView.findViewById(R.id.txtRemark)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The only entry, since the constructor is private.
         */
        fun bind(view: View) = NeftImpsBinding(view)
    }
}
