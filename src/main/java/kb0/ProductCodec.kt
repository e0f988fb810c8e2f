package kb0

import com.calrirex.trading.core.trade.ProductType

/** A [ProductType] in a Parcel: its id (a power of two). */
object ProductCodec : IntCodec<ProductType>("product type") {
    override fun encode(value: ProductType) = value.id
    override fun decode(code: Int) = ProductType.getInstance(code)
}
