/*
 * Exposes the IFSC search sheet's views: the bank-name autocomplete, the search text field, the
 * find button, the close icon and the results list. bind resolves each one by id once under the
 * inflated sheet root, so the sheet's code works through these fields rather than repeated
 * lookups.
 */
package xl

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout ekyc_jet_revamp_search_ifsc_sheet that the IFSC search sheet reads, found by id. */
class SearchIfscBinding(
    private val rootView: View,
    @JvmField val actvBankName: AutoCompleteTextView,
    @JvmField val etSearchText: EditText,
    @JvmField val ekycJetbtnFind: Button,
    @JvmField val ekycClose: ImageView,
    @JvmField val rvIfscResults: RecyclerView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Ids and parameters line up one to one in order; two ids of the same view type swapped
         * here would still compile.
         */
        @JvmStatic
        fun bind(root: View): SearchIfscBinding = SearchIfscBinding(
            root,
            root.findViewById(R.id.actv_bank_name),
            root.findViewById(R.id.et_search_text),
            root.findViewById(R.id.ekyc_jetbtn_find),
            root.findViewById(R.id.ekyc_close),
            root.findViewById(R.id.rv_ifsc_results)
        )
    }
}
