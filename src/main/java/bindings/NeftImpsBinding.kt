/*
 * Finds the NEFT/IMPS page's views by id once, at construction, under the root given to bind.
 * These are the detail items and the bank details group, the two copy buttons, the bank icon and
 * name, the account number label and text, and the remarks.
 */
package bindings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.fundtransfer.R

/** The trading NEFT/IMPS page's views. */
class NeftImpsBinding private constructor(private val rootView: View) : ViewBinding {

    val detailItems: View = rootView.findViewById(R.id.detailItems)
    val bankDetailsGroup: View = rootView.findViewById(R.id.bankDetailsGroup)
    /**
     * Both copy buttons are typed only as View, so callers can set listeners or visibility on them
     * without a cast.
     */
    val imgAccCopy: View = rootView.findViewById(R.id.imgAccCopy)
    val imgIFSCCopy: View = rootView.findViewById(R.id.imgIFSCCopy)
    val imgBankIcon: ImageView = rootView.findViewById(R.id.imgBankIcon)
    val bankDisplayName: TextView = rootView.findViewById(R.id.bankDisplayName)
    val accountNumberLabel: TextView = rootView.findViewById(R.id.accountNumberLabel)
    val accountNumberText: TextView = rootView.findViewById(R.id.accountNumberText)
    val remarks: TextView = rootView.findViewById(R.id.remarks)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = NeftImpsBinding(view)
    }
}
