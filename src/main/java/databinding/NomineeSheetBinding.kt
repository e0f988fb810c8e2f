/*
 * Exposes the add-nominee bottom sheet's views: the close icon, title, name input, relation radio
 * group, date of birth and share inputs, error text and save button. Each is looked up once, under
 * the given root.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout ekyc_jet_add_nominee_bottom_sheet, found by id. */
class NomineeSheetBinding(
    private val rootView: View,
    @JvmField val btClose: ImageView,
    @JvmField val tvNomineeTitle: TextView,
    @JvmField val etNomineeName: EditText,
    @JvmField val rgNomineeRelation: RadioGroup,
    @JvmField val etNomineeDob: EditText,
    @JvmField val etNomineeShare: EditText,
    @JvmField val tvNomineeError: TextView,
    @JvmField val btSaveNominee: Button
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): NomineeSheetBinding = NomineeSheetBinding(
            root,
            root.findViewById(R.id.bt_close),
            root.findViewById(R.id.tv_nominee_title),
            root.findViewById(R.id.et_nominee_name),
            root.findViewById(R.id.rg_nominee_relation),
            root.findViewById(R.id.et_nominee_dob),
            root.findViewById(R.id.et_nominee_share),
            root.findViewById(R.id.tv_nominee_error),
            root.findViewById(R.id.bt_save_nominee)
        )
    }
}
