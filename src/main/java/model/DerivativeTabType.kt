package model

import commodity.CommodityInstrument
import commodity.CommodityTab

/** A top tab of the derivatives markets screen (futures, options): its tables and the instruments it can show. */
class DerivativeTabType(val key: String, val label: String, val tabs: List<CommodityTab>, val instruments: List<CommodityInstrument>)
