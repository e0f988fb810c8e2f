package mapper

import commodity.CommodityTab
import model.DerivativeTabType
import commoditymodel.CommodityTabType
import equity.TabType
import v60.EquityTab

/** A top tab's label as the tab strip shows it. */
fun EquityTab.translate(): String = label

/** A sub-tab's label as the tab strip shows it. */
fun CommodityTab.translate(): String = label

/** A derivatives top tab's label as the tab strip shows it. */
fun DerivativeTabType.translate(): String = label

/** A commodity top tab's label as the tab strip shows it. */
fun CommodityTabType.translate(): String = label

/** A currency top tab's label as the tab strip shows it. */
fun TabType.translate(): String = label
