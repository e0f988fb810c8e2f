/*
 * Collects the bank step's views. These are a list of existing accounts, a bank selection area,
 * account number and IFSC inputs with their TextInputLayouts, and a verified-state section. It
 * also holds proof upload and delete buttons, a reject-reason text and a proceed button. bind
 * resolves all thirty-one ids in a single pass under one root. Callers then read the results
 * through @JvmField fields, and getRoot returns that root.
 */
package databinding

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** The views of layout fragment_jet_revamp_bank that the bank step reads, found by id. */
class FragmentJetRevampBankBinding(
    private val rootView: View,
    @JvmField val bankAccountListLayout: LinearLayout,
    @JvmField val bankAccountRecycler: RecyclerView,
    @JvmField val bankSelectionLayout: LinearLayout,
    @JvmField val btnProceed: Button,
    @JvmField val documentType: AutoCompleteTextView,
    @JvmField val ekycBankRejectReason: TextView,
    @JvmField val ekycJetAddAnotherAccount: TextView,
    @JvmField val ekycJetBankAddAnother: LinearLayout,
    @JvmField val ekycJetBankContainer: LinearLayout,
    @JvmField val ekycJetBankIfscSearch: TextView,
    @JvmField val ekycJetBankIvVerified: ImageView,
    @JvmField val ekycJetBankUPloadContainer: LinearLayout,
    @JvmField val ekycJetIfscSearch: LinearLayout,
    @JvmField val ekycJetVerifiedIvBankLyt: LinearLayout,
    @JvmField val ekycJetVerifiedPanView: LinearLayout,
    @JvmField val ekycJetbtnDelete: Button,
    @JvmField val ekycJetbtnUploadBankProof: Button,
    @JvmField val ekycJetbtnUploadBankProofTwo: Button,
    @JvmField val etAccountNumber: TextInputEditText,
    @JvmField val etIfsc: TextInputEditText,
    @JvmField val etIfscBank: AutoCompleteTextView,
    @JvmField val etIfscBankName: EditText,
    @JvmField val tilAccountNumber: TextInputLayout,
    @JvmField val tilIfscCode: TextInputLayout,
    @JvmField val tvAccountNo: TextView,
    @JvmField val tvBankName: TextView,
    @JvmField val tvBanklist: TextInputLayout,
    @JvmField val tvIFSCCodeIl: TextInputLayout,
    @JvmField val tvIfscBankLabel: TextView,
    @JvmField val tvIfscCode: TextView,
    @JvmField val tvVerifiedLabel: TextView
) : ViewBinding {
    // Returns the root given to bind, the container for the whole bank step.
    override fun getRoot(): View = rootView

    // bind is the only factory. The layout must already be inflated, and its root is passed in.
    companion object {
        /**
         * Values are positional and match the constructor's order. Each findViewById takes its
         * view type from the parameter it fills, not from the field's prefix. So tvBanklist and
         * tvIFSCCodeIl are read as TextInputLayouts, and documentType and etIfscBank are read as
         * AutoCompleteTextViews. Some fields do not follow the id one to one: etIfsc comes from
         * et_ifsc_code, and ekycJetBankUPloadContainer comes from ekyc_jet_bank_u_pload_container.
         * A view added to the layout needs a constructor parameter and an argument here at the
         * same position.
         */
        @JvmStatic
        fun bind(root: View): FragmentJetRevampBankBinding = FragmentJetRevampBankBinding(
            root,
            root.findViewById(R.id.bank_account_list_layout),
            root.findViewById(R.id.bank_account_recycler),
            root.findViewById(R.id.bank_selection_layout),
            root.findViewById(R.id.btn_proceed),
            root.findViewById(R.id.document_type),
            root.findViewById(R.id.ekyc_bank_reject_reason),
            root.findViewById(R.id.ekyc_jet_add_another_account),
            root.findViewById(R.id.ekyc_jet_bank_add_another),
            root.findViewById(R.id.ekyc_jet_bank_container),
            root.findViewById(R.id.ekyc_jet_bank_ifsc_search),
            root.findViewById(R.id.ekyc_jet_bank_iv_verified),
            root.findViewById(R.id.ekyc_jet_bank_u_pload_container),
            root.findViewById(R.id.ekyc_jet_ifsc_search),
            root.findViewById(R.id.ekyc_jet_verified_iv_bank_lyt),
            root.findViewById(R.id.ekyc_jet_verified_pan_view),
            root.findViewById(R.id.ekyc_jetbtn_delete),
            root.findViewById(R.id.ekyc_jetbtn_upload_bank_proof),
            root.findViewById(R.id.ekyc_jetbtn_upload_bank_proof_two),
            root.findViewById(R.id.et_account_number),
            root.findViewById(R.id.et_ifsc_code),
            root.findViewById(R.id.et_ifsc_bank),
            root.findViewById(R.id.et_ifsc_bank_name),
            root.findViewById(R.id.til_account_number),
            root.findViewById(R.id.til_ifsc_code),
            root.findViewById(R.id.tv_account_no),
            root.findViewById(R.id.tv_bank_name),
            root.findViewById(R.id.tv_banklist),
            root.findViewById(R.id.tv_ifsc_code_il),
            root.findViewById(R.id.tv_ifsc_bank_label),
            root.findViewById(R.id.tv_ifsc_code),
            root.findViewById(R.id.tv_verified_label)
        )
    }
}
