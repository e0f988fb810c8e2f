/*
 * Holds the curated-basket page's loading bar, note area, list, quantity controls, value and
 * ledger rows, add-fund text and buy button. Each is looked up by id once, as the private
 * constructor runs from bind.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.views.LabelValueView

/** View binding of fragment_baskets.xml, the curated-basket page. */
class FragmentBasketsBinding private constructor(private val rootView: View) : ViewBinding {
    val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)
    val notelinearLayout: View = rootView.findViewById(R.id.notelinearLayout)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    val btnQtyMinus: ImageView = rootView.findViewById(R.id.btnQtyMinus)
    /**
     * tvQty is an EditText, so its content is editable text that callers must parse, not a number.
     */
    val tvQty: EditText = rootView.findViewById(R.id.tvQty)
    val btnQtyAdd: ImageView = rootView.findViewById(R.id.btnQtyAdd)
    /**
     * valueView and ledgerView share the LabelValueView type, so swapping their ids would still
     * compile and bind.
     */
    val valueView: LabelValueView = rootView.findViewById(R.id.valueView)
    val ledgerView: LabelValueView = rootView.findViewById(R.id.ledgerView)
    val txtAddFund: TextView = rootView.findViewById(R.id.txtAddFund)
    val btnBuy: Button = rootView.findViewById(R.id.btnBuy)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentBasketsBinding(view)
    }
}
