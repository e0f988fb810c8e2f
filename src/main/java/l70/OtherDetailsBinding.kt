/*
 * Binds the other-details block. The block holds the RM code picker, the paying account label and
 * field, and a list of detail rows.
 */
package l70

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.mutualfund.otherdetails.RmCodeTextView

/** View binding of view_mf_other_details.xml: the RM code, the paying account and the detail rows. */
class OtherDetailsBinding private constructor(private val rootView: View) : ViewBinding {
    val spinnerRmCode: RmCodeTextView = rootView.findViewById(R.id.spinnerRmCode)
    val lblBeneficiaryAccNo: TextView = rootView.findViewById(R.id.lblBeneficiaryAccNo)
    val txtBeneficiary: EditText = rootView.findViewById(R.id.txtBeneficiary)
    /**
     * List of detail rows.
     */
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean): OtherDetailsBinding {
            // Inflating against the parent gives the root layout params fitting that parent, while
            // false leaves attaching to the next line.
            val view = inflater.inflate(R.layout.view_mf_other_details, parent, false)
            // When attach is true, the block is added as the parent's last child. Otherwise the
            // caller must add it.
            if (attach) parent.addView(view)
            return OtherDetailsBinding(view)
        }
    }
}
