/*
 * Holds the header layout's root with its secondary view and back button, found by id in bind.
 * LoginBinding builds one from its toolbar view. The public constructor and @JvmField fields let
 * Java code build one directly and read the views as plain fields.
 */
package bn

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout ekyc_jet_header_layout that the code reads, found by id. */
class EkycJetHeaderLayoutBinding(
    private val rootView: View,
    @JvmField val secondaryView: View,
    @JvmField val backButton: ImageView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): EkycJetHeaderLayoutBinding = EkycJetHeaderLayoutBinding(
            root,
            root.findViewById(R.id.secondary_view),
            root.findViewById(R.id.back_button)
        )
    }
}
