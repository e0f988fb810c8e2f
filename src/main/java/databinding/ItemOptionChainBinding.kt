/*
 * Binds one option chain row. A horizontal scroll view, a front layout, the call price, strike and
 * put price texts, and buy and sell buttons for both call and put are all found by id at
 * construction. The private constructor leaves bind as the only entry.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of item_option_chain.xml. */
class ItemOptionChainBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * This id is ly_swipe, unlike the camelCase ids of the other views. Renaming the property does
     * not rename the id.
     */
    val lySwipe: HorizontalScrollView = rootView.findViewById(R.id.ly_swipe)
    val lyChainFront: LinearLayout = rootView.findViewById(R.id.lyChainFront)
    val tvCallPrice: TextView = rootView.findViewById(R.id.tvCallPrice)
    val tvStrike: TextView = rootView.findViewById(R.id.tvStrike)
    val tvPutPrice: TextView = rootView.findViewById(R.id.tvPutPrice)
    val btnBuyCall: Button = rootView.findViewById(R.id.btnBuyCall)
    val btnSellCall: Button = rootView.findViewById(R.id.btnSellCall)
    val btnBuyPut: Button = rootView.findViewById(R.id.btnBuyPut)
    val btnSellPut: Button = rootView.findViewById(R.id.btnSellPut)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = ItemOptionChainBinding(view)
    }
}
