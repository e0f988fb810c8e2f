package products

import com.calrirex.trading.core.trade.ProductType
import javax.inject.Inject

/** The product id of a product's name, where the names a product goes by (label or alias, e.g. Intraday and Normal) are merged. */
class ProductMergingNameProvider @Inject constructor() {

    /** Throws NoSuchElementException for a name no product goes by. */
    fun getProductId(product: String): Int = ProductType.getInstance(product).id
}
