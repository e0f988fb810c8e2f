package databinding

import android.view.View
import android.widget.Button
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout dialog_jet_delete_nominee that the delete-nominee dialog reads, found by id. */
class DialogJetDeleteNomineeBinding(
    private val rootView: View,
    @JvmField val btnNo: Button,
    @JvmField val btnYes: Button
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): DialogJetDeleteNomineeBinding = DialogJetDeleteNomineeBinding(
            root,
            root.findViewById(R.id.btn_no),
            root.findViewById(R.id.btn_yes)
        )
    }
}
