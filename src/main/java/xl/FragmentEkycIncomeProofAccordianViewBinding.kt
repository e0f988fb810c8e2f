/*
 * Gives typed access to the income proof section's status card, skip and upload buttons, file
 * icons, proof list, reason text and its two field groups. Each is resolved once from the given
 * root while the object is built.
 */
package xl

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.views.AccordionCardView
import com.google.android.material.textfield.TextInputLayout

/** The views of layout fragment_ekyc_income_proof_accordian_view that the income proof section reads, found by id. */
class FragmentEkycIncomeProofAccordianViewBinding(private val rootView: View) : ViewBinding {
    /**
     * Must be the app's AccordionCardView class, or construction fails on the cast.
     */
    @JvmField val statusCard: AccordionCardView = rootView.findViewById(R.id.status_card)
    @JvmField val btSkip: Button = rootView.findViewById(R.id.bt_skip)
    @JvmField val btUpload: Button = rootView.findViewById(R.id.bt_upload)
    @JvmField val ivFile: ImageView = rootView.findViewById(R.id.iv_file)
    @JvmField val ivDelete: ImageView = rootView.findViewById(R.id.iv_delete)
    @JvmField val incomeProofRv: RecyclerView = rootView.findViewById(R.id.income_proof_rv)
    @JvmField val tvReason: TextView = rootView.findViewById(R.id.tv_reason)
    /**
     * Despite the tv prefix, this is a TextInputLayout. The id under tv_income_proof_list must be
     * that class or a subclass.
     */
    @JvmField val tvIncomeProofList: TextInputLayout = rootView.findViewById(R.id.tv_income_proof_list)
    /**
     * The select and selected groups are plain Views, so callers can switch their visibility but
     * need a cast for layout-specific calls.
     */
    @JvmField val incomeSelectFieldGroup: View = rootView.findViewById(R.id.income_select_field_group)
    @JvmField val incomeSelectedFieldGroup: View = rootView.findViewById(R.id.income_selected_field_group)
    @JvmField val tvSelectedIncomeProof: TextView = rootView.findViewById(R.id.tv_selected_income_proof)

    /**
     * Returns the view passed to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentEkycIncomeProofAccordianViewBinding = FragmentEkycIncomeProofAccordianViewBinding(view)
    }
}
