/*
 * A groupie item that fills its title and description from the product and reports taps along with
 * the section title.
 */
package explore

import android.widget.TextView
import com.calrirex.mobile.home_revamp_ui.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.Observer
import products.ProductData

/** One product tile, half the grid's width; a tap is sent to [clicks] with [sectionTitle]. */
class ProductItem(
    private val product: ProductData,
    private val clicks: Observer<ProductExploreEvent>,
    private val sectionTitle: String
) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_more_product

    /**
     * One span, whatever the grid's span count is.
     */
    override fun getSpanSize(spanCount: Int, position: Int) = 1

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.product_title).text = product.title
        viewHolder.itemView.findViewById<TextView>(R.id.product_description).text = product.description
        // Each bind sets a fresh listener that captures this item's product, so a recycled view
        // reports the product it now shows.
        viewHolder.itemView.setOnClickListener {
            clicks.onNext(ProductExploreEvent.ItemClickEvent(product, sectionTitle))
        }
    }
}
