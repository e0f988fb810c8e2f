/*
 * Finds the withdrawal form's amount field, bank account spinner, amount text, progress bar and
 * two buttons under the root in bind, and hands them to a public constructor. btnSubmit and
 * btnWithdrawAll share the Button type, so only bind's argument order keeps btn_submit and
 * btn_withdraw_all apart. @JvmField exposes each view to Java as a field.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The views of layout fragment_withdraw_fund that the code reads, found by id. */
class FragmentWithdrawFundBinding(
    private val rootView: View,
    @JvmField val etAmountToWithdraw: EditText,
    @JvmField val btnSubmit: Button,
    @JvmField val progressBar: ProgressBar,
    @JvmField val tvWithdrawalAmount: TextView,
    @JvmField val spBankAccount: Spinner,
    @JvmField val btnWithdrawAll: Button
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): FragmentWithdrawFundBinding = FragmentWithdrawFundBinding(
            root,
            root.findViewById(R.id.et_amount_to_withdraw),
            root.findViewById(R.id.btn_submit),
            root.findViewById(R.id.progress_bar),
            root.findViewById(R.id.tv_withdrawal_amount),
            root.findViewById(R.id.sp_bank_account),
            root.findViewById(R.id.btn_withdraw_all)
        )
    }
}
