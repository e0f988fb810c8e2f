/*
 * Exposes the offline redemption form's folio row: its label and its folio input, both looked up
 * once at construction.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of the offline redemption form's folio number row (fragment_offline_redemption.xml). */
class OfflineFolioRowBinding private constructor(private val rootView: View) : ViewBinding {
    val tvFolioLabel: TextView = rootView.findViewById(R.id.tvFolioLabel)
    val etFolio: EditText = rootView.findViewById(R.id.etFolio)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Searches only the passed view's subtree, so give it the folio row's root.
         */
        fun bind(view: View) = OfflineFolioRowBinding(view)
    }
}
