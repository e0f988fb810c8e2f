/*
 * Gives typed access to the bank account card's radio button and its bank name, account number,
 * address and IFSC texts. Unlike the other bindings, it keeps no separate root field: the card's
 * own LinearLayout serves as the root.
 */
package xl

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout item_bank_details (the older bank step's account card) that the code reads, found by id. */
class ItemBankDetailsBinding(
    @JvmField val itemBankList: LinearLayout,
    @JvmField val rbBranch: RadioButton,
    @JvmField val tvBankName: TextView,
    @JvmField val tvAccountNumber: TextView,
    @JvmField val tvAddress: TextView,
    @JvmField val tvIfsc: TextView
) : ViewBinding {
    /**
     * Returns the LinearLayout that bind cast from its argument.
     */
    override fun getRoot(): View = itemBankList

    companion object {
        /**
         * root must itself be a LinearLayout, or the cast throws ClassCastException before any
         * lookup runs. The remaining ids are searched within that card only.
         */
        @JvmStatic
        fun bind(root: View): ItemBankDetailsBinding = ItemBankDetailsBinding(
            root as LinearLayout,
            root.findViewById(R.id.rb_branch),
            root.findViewById(R.id.tv_bank_name),
            root.findViewById(R.id.tv_account_number),
            root.findViewById(R.id.tv_address),
            root.findViewById(R.id.tv_ifsc)
        )
    }
}
