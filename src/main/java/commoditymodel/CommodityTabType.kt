package commoditymodel

import com.calrirex.trading.core.trade.Exchange
import commodity.CommodityTab

/** A top tab of the commodity markets screen: its tables and the exchanges it can show. */
class CommodityTabType(val key: String, val label: String, val tabs: List<CommodityTab>, val exchanges: List<Exchange>)
