/*
 * Gives typed access to the branch picker's close icon and branch list, resolved by bind from one
 * root.
 */
package xl

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout fragment_bank_branch that the branch picker reads, found by id. */
class FragmentBankBranchBinding(
    private val rootView: View,
    @JvmField val btnClose: ImageView,
    @JvmField val rvBranches: RecyclerView
) : ViewBinding {
    /**
     * Returns the root passed to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * The close control must be an ImageView and the list a RecyclerView, or bind fails on the
         * cast.
         */
        @JvmStatic
        fun bind(root: View): FragmentBankBranchBinding = FragmentBankBranchBinding(
            root,
            root.findViewById(R.id.btn_close),
            root.findViewById(R.id.rv_branches)
        )
    }
}
