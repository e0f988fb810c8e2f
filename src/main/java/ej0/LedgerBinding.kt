package ej0

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.tradingreportsui.R

/** The views of layout fragment_ledger that the code reads, found by id. */
class LedgerBinding(
    private val rootView: View,
    @JvmField val legItems: RecyclerView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): LedgerBinding = LedgerBinding(
            root,
            root.findViewById(R.id.leg_items)
        )
    }
}
