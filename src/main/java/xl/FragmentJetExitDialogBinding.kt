/*
 * Gives typed access to the exit dialog's message and its no and yes buttons, resolved by bind
 * from one root.
 */
package xl

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout fragment_jet_exit_dialog that the code reads, found by id. */
class FragmentJetExitDialogBinding(
    private val rootView: View,
    @JvmField val tvMessage: TextView,
    @JvmField val btnNo: Button,
    @JvmField val btnYes: Button
) : ViewBinding {
    /**
     * Returns the root passed to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * btn_no and btn_yes are both Buttons. Swapping these two lines would still compile and
         * reverse the buttons.
         */
        @JvmStatic
        fun bind(root: View): FragmentJetExitDialogBinding = FragmentJetExitDialogBinding(
            root,
            root.findViewById(R.id.tv_message),
            root.findViewById(R.id.btn_no),
            root.findViewById(R.id.btn_yes)
        )
    }
}
