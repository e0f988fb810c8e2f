package selection

import commodity.CommodityTab
import model.DerivativeTabType
import commoditymodel.CommodityTabType
import equity.TabType
import v60.EquityTab

/** Names a table's columns after the tabs that chose it. */
object TabSelectionFactory {

    fun create(type: EquityTab, tab: CommodityTab): TabSelection = when (type) {
        EquityTab.Price -> TabSelection("Scrip (${tab.label})", "Price")
        EquityTab.Index -> TabSelection("Index (${tab.label})", "Value")
        EquityTab.Sector -> TabSelection("Sector (${tab.label})", "Value")
    }

    /** A derivatives table lists contracts of the chosen top tab (futures, options). */
    fun create(type: DerivativeTabType, tab: CommodityTab): TabSelection = TabSelection("${type.label} (${tab.label})", "Price")

    /** A commodity table lists contracts of the chosen top tab. */
    fun create(type: CommodityTabType, tab: CommodityTab): TabSelection = TabSelection("${type.label} (${tab.label})", "Price")

    /** A currency table lists contracts of the chosen top tab. */
    fun create(type: TabType, tab: CommodityTab): TabSelection = TabSelection("${type.label} (${tab.label})", "Price")
}
