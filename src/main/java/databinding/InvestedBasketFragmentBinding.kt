/*
 * Binds the invested-basket page's views by id as its properties initialise during construction,
 * which bind alone can start because the constructor is private. The header is an include wrapped
 * in its own child binding, so its inner views are reached through layoutInvestedBasketHeader.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_invested_basket.xml, the invested-basket page. */
class InvestedBasketFragmentBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * The child binding searches only within the header block, so its ids cannot clash with ids
     * elsewhere on the page.
     */
    val layoutInvestedBasketHeader: LayoutInvestedBasketHeaderBinding =
        LayoutInvestedBasketHeaderBinding.bind(rootView.findViewById(R.id.layoutInvestedBasketHeader))
    val textViewNote: TextView = rootView.findViewById(R.id.textViewNote)
    val recyclerViewBasket: RecyclerView = rootView.findViewById(R.id.recyclerViewBasket)
    val layoutQty: View = rootView.findViewById(R.id.layoutQty)
    val btnAddMore: Button = rootView.findViewById(R.id.btnAddMore)
    val btnSquareOff: Button = rootView.findViewById(R.id.btnSquareOff)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = InvestedBasketFragmentBinding(view)
    }
}
