/*
 * Binds the AMU movement page's two column headings and its row list by id.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_amu_movement: the two column headings over the rows. */
class FragmentAmuMovementBinding(
    private val rootView: View,
    val tvColumn1: TextView,
    val tvColumn2: TextView,
    val recyclerViewAmuMovement: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The ids carry an mf_qd prefix and don't match the field names, so a rename on either
         * side needs this mapping changed. Each result goes to a non-null parameter, so a missing
         * id throws here.
         */
        fun bind(view: View) = FragmentAmuMovementBinding(
            view, view.findViewById(R.id.mf_qd_column1), view.findViewById(R.id.mf_qd_column2), view.findViewById(R.id.mf_qd_rows)
        )
    }
}
