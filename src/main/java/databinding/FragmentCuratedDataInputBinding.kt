/*
 * Holds the curated input screen's amount and horizon fields, each with a chip group, plus the
 * frequency text, the next button and the edit row with reset and save. All are resolved from ids
 * prefixed mf_curated.
 */
package databinding

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_curated_data_input: the amount and horizon fields with their chips, the frequency and the buttons. */
class FragmentCuratedDataInputBinding(
    private val rootView: View,
    val layoutAmount: CuratedInputFieldBinding,
    val amountChips: ViewGroup,
    val layoutHorizon: CuratedInputFieldBinding,
    val horizonChips: ViewGroup,
    val tvFrequency: TextView,
    val btnNext: Button,
    val lyEditButton: View,
    val btnReset: Button,
    val btnSave: Button,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Both input fields use CuratedInputFieldBinding bound from different roots, so the same
         * inner ids are looked up separately under each. Arguments go in by position, and the
         * Buttons and the two ViewGroups share types, so a misordered lookup would compile and
         * bind the wrong view.
         */
        fun bind(view: View) = FragmentCuratedDataInputBinding(
            view, CuratedInputFieldBinding.bind(view.findViewById(R.id.mf_curated_amount_field)), view.findViewById(R.id.mf_curated_amount_chips),
            CuratedInputFieldBinding.bind(view.findViewById(R.id.mf_curated_horizon_field)), view.findViewById(R.id.mf_curated_horizon_chips),
            view.findViewById(R.id.mf_curated_frequency), view.findViewById(R.id.mf_curated_next), view.findViewById(R.id.mf_curated_edit_buttons),
            view.findViewById(R.id.mf_curated_reset), view.findViewById(R.id.mf_curated_save)
        )
    }
}
