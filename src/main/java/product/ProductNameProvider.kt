package product

import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.ProductType
import javax.inject.Inject

/**
 * The name a product goes by on an exchange: intraday by its label, delivery carried forward as
 * "Normal" outside the equity exchanges, the others by their short names (Value+, MTF, ...).
 */
class ProductNameProvider @Inject constructor() {

    fun getProductName(productId: Int, exchange: Exchange): String {
        val product = ProductType.getInstance(productId)
        return when {
            product.isIntraday -> product.label
            product.isDelivery && !exchange.isEquity() -> ProductType.INTRADAY.alias
            else -> product.alias
        }
    }
}
