/*
 * Wraps an inflated quote_mojo view. bind finds the mojo group, a PriceView, the expand icon, the
 * details block and three MojoInfoView rows once, at construction. QuoteCashBinding builds one
 * from the view with id mojo in its own layout.
 */
package if0

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.calrirex.mobile.quote.view.MojoInfoView
import com.calrirex.mobile.quote.view.PriceView

/** View binding of quote_mojo.xml. */
class MojoBinding private constructor(private val rootView: View) : ViewBinding {
    val mojoGroup: View = rootView.findViewById(R.id.mojoGroup)
    val priceView: PriceView = rootView.findViewById(R.id.priceView)
    val ivExpand: ImageView = rootView.findViewById(R.id.ivExpand)
    val mojoDetails: View = rootView.findViewById(R.id.mojoDetails)
    /**
     * mivQuality, mivValuation and mivFinTrend are three separate MojoInfoView instances.
     */
    val mivQuality: MojoInfoView = rootView.findViewById(R.id.mivQuality)
    val mivValuation: MojoInfoView = rootView.findViewById(R.id.mivValuation)
    val mivFinTrend: MojoInfoView = rootView.findViewById(R.id.mivFinTrend)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = MojoBinding(view)
    }
}
