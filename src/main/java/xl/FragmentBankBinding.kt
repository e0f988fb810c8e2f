/*
 * Gives typed access to the older bank step's inputs, proof upload controls, submit button and
 * loader. It also holds nested bindings for the header and bank account card. bind builds the
 * nested bindings first, from the views with ids include_header and include_bank_item. It then
 * resolves the rest from the same root and passes everything to the constructor in parameter
 * order.
 */
package xl

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R
import com.google.android.material.textfield.TextInputLayout
import databinding.JetLayoutHeaderBinding

/** The views of layout fragment_bank (the older bank step) that the code reads, found by id. */
class FragmentBankBinding(
    private val rootView: View,
    @JvmField val includeHeader: JetLayoutHeaderBinding,
    @JvmField val includeBankItem: ItemBankDetailsBinding,
    @JvmField val tilAccountNumber: TextInputLayout,
    @JvmField val tilIfscCode: TextInputLayout,
    @JvmField val etAccountNumber: EditText,
    @JvmField val etIfscCode: EditText,
    @JvmField val bankContainer: TextView,
    @JvmField val txtBankTransfer: TextView,
    @JvmField val tvBankGuide: TextView,
    @JvmField val btnUploadProof: Button,
    @JvmField val btUploadProofInfo: TextView,
    @JvmField val tvDoc: TextView,
    @JvmField val ivView: ImageView,
    @JvmField val ivDelete: ImageView,
    @JvmField val tvReason: TextView,
    @JvmField val btnSubmit: Button,
    @JvmField val loader: ProgressBar
) : ViewBinding {
    /**
     * Returns the outer root, not the root of either nested binding.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Kotlin evaluates these arguments left to right, so a failure in a nested bind stops the
         * later lookups. ItemBankDetailsBinding.bind casts the include_bank_item view to
         * LinearLayout, so that view must be a LinearLayout. Ids inside each include are searched
         * from the include's own view.
         */
        @JvmStatic
        fun bind(root: View): FragmentBankBinding = FragmentBankBinding(
            root,
            JetLayoutHeaderBinding.bind(root.findViewById(R.id.include_header)),
            ItemBankDetailsBinding.bind(root.findViewById(R.id.include_bank_item)),
            root.findViewById(R.id.til_account_number),
            root.findViewById(R.id.til_ifsc_code),
            root.findViewById(R.id.et_account_number),
            root.findViewById(R.id.et_ifsc_code),
            root.findViewById(R.id.bank_container),
            root.findViewById(R.id.txt_bank_transfer),
            root.findViewById(R.id.tv_bank_guide),
            root.findViewById(R.id.btn_upload_proof),
            root.findViewById(R.id.bt_upload_proof_info),
            root.findViewById(R.id.tv_doc),
            root.findViewById(R.id.iv_view),
            root.findViewById(R.id.iv_delete),
            root.findViewById(R.id.tv_reason),
            root.findViewById(R.id.btn_submit),
            root.findViewById(R.id.loader)
        )
    }
}
