package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout fragment_jet_income_proof that the code reads, found by id. */
class JetIncomeProofBinding(
    private val rootView: View,
    @JvmField val layoutHeader: JetLayoutHeaderBinding
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): JetIncomeProofBinding =
            JetIncomeProofBinding(root, JetLayoutHeaderBinding.bind(root.findViewById(R.id.layout_header)))
    }
}
