/*
 * Wraps an inflated filter page and exposes its flexbox of leg items and its proof group view.
 * @JvmStatic lets Java callers call bind as a static method.
 */
package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.google.android.flexbox.FlexboxLayout

/** View binding of fragment_sector_asset_filter.xml. */
class AssetTypeBinding private constructor(private val rootView: View, val legItems: FlexboxLayout, val proofGroup: View) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = AssetTypeBinding(view, view.findViewById(R.id.legItems), view.findViewById(R.id.proofGroup))
    }
}
