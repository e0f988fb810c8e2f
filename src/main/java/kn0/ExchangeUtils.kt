package kn0

import com.calrirex.trading.core.AssetType
import com.calrirex.trading.core.trade.Exchange
import com.calrirex.trading.core.trade.getAssetType

/** The kind of market an exchange trades. */
object ExchangeUtils {
    fun typeOf(exchange: Exchange): AssetType = exchange.getAssetType()
}
