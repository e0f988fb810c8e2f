/*
 * Binds the sheet layout by hand: bind looks up both child views once and keeps them alongside the
 * root.
 */
package buttonsheet

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of pf_more_button_sheet: the sheet's title and its actions. */
class MovingAverageBinding private constructor(private val rootView: View, val legItems: TextView, val proofGroup: RecyclerView) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * This only looks up ids and inflates nothing, so view must already hold the layout.
         */
        fun bind(view: View) = MovingAverageBinding(view, view.findViewById(R.id.legItems), view.findViewById(R.id.proofGroup))
    }
}
