package fd0

import android.view.View
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.google.android.flexbox.FlexboxLayout

/** View binding of fragment_sector_fundamental.xml: the chips of a sort/filter page and the view shown while it has none (or loads). */
class SectorFundamentalBinding private constructor(
    private val rootView: View,
    val legItems: FlexboxLayout,
    val proofGroup: View
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = SectorFundamentalBinding(view, view.findViewById(R.id.legItems), view.findViewById(R.id.proofGroup))
    }
}
