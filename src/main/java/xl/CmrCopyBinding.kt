/*
 * Gives typed access to the CMR copy step's buttons, list, DP id input and status views. bind
 * performs every lookup from one root and hands the results to the primary constructor. The
 * constructor parameters are positional and several share a type, so bind's argument order is the
 * only thing tying each id to its field.
 */
package xl

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R
import com.google.android.material.textfield.TextInputLayout

/** The views of layout fragment_cmr_copy that the CMR copy step reads, found by id. */
class CmrCopyBinding(
    private val rootView: View,
    @JvmField val btDelete: Button,
    @JvmField val btRetake: Button,
    @JvmField val btUpload: Button,
    @JvmField val btView: Button,
    @JvmField val btnProceed: Button,
    @JvmField val cmrProofRv: RecyclerView,
    @JvmField val etDpId: EditText,
    @JvmField val ltCmrCopyVerified: LinearLayout,
    @JvmField val tlDpId: TextInputLayout,
    @JvmField val tvCmrproof: TextInputLayout,
    @JvmField val tvReason: TextView,
    @JvmField val tvSelCmrProof: TextView,
    @JvmField val tvUploadCmrTitle: TextView
) : ViewBinding {
    /**
     * Returns the root that bind received.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Each findViewById searches root and its descendants. A missing id fails Kotlin's
         * non-null check on the constructor parameter, and a view of another class fails the cast,
         * so bind throws instead of returning a partial binding. Swapping two same-typed lines,
         * such as bt_delete and bt_retake, would still compile and bind the wrong buttons.
         */
        @JvmStatic
        fun bind(root: View): CmrCopyBinding = CmrCopyBinding(
            root,
            root.findViewById(R.id.bt_delete),
            root.findViewById(R.id.bt_retake),
            root.findViewById(R.id.bt_upload),
            root.findViewById(R.id.bt_view),
            root.findViewById(R.id.btn_proceed),
            root.findViewById(R.id.cmr_proof_rv),
            root.findViewById(R.id.et_dp_id),
            root.findViewById(R.id.lt_cmr_copy_verified),
            root.findViewById(R.id.tl_dp_id),
            root.findViewById(R.id.tv_cmrproof),
            root.findViewById(R.id.tv_reason),
            root.findViewById(R.id.tv_sel_cmr_proof),
            root.findViewById(R.id.tv_upload_cmr_title)
        )
    }
}
