/*
 * Gives typed access to the date-of-birth calendar sheet's DatePicker and its cancel and done
 * buttons. bind resolves them from one root.
 */
package xl

import android.view.View
import android.widget.Button
import android.widget.DatePicker
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout ekyc_jet_pan_dob_sheet that the calendar sheet reads, found by id. */
class EkycJetPanDobSheetBinding(
    private val rootView: View,
    @JvmField val datePicker: DatePicker,
    @JvmField val cancelButton: Button,
    @JvmField val doneButton: Button
) : ViewBinding {
    /**
     * Returns the root passed to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Arguments follow the constructor order. A missing id fails the non-null parameter check
         * and bind throws.
         */
        @JvmStatic
        fun bind(root: View): EkycJetPanDobSheetBinding = EkycJetPanDobSheetBinding(
            root,
            root.findViewById(R.id.date_picker),
            root.findViewById(R.id.cancel_button),
            root.findViewById(R.id.done_button)
        )
    }
}
