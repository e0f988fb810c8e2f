package mapper

import equity.TabType

import c70.EquityTableResponse
import commodity.CommodityTab
import content.CommodityData
import homemapper.HomeUiMapper
import selection.TabSelectionFactory
import v60.EquityTab
import v60.FundamentalSection
import v60.ProgressDialog
import java.util.Date
import model.DerivativeData
import model.DerivativeTabType
import commoditymodel.CommodityTabType
import commoditymodel.Contracts
import javax.inject.Inject

/** Turns the server's markets tables into what the screens show. */
class CommodityUiMapper @Inject constructor(private val rowMapper: HomeUiMapper) {

    /** The table of [type]'s [tab]; a table with the time its figures were worked out is a [FundamentalSection]. */
    fun table(response: EquityTableResponse, type: EquityTab, tab: CommodityTab): ProgressDialog {
        val selection = TabSelectionFactory.create(type, tab)
        val about = response.about.takeIf { it.isNotEmpty() }?.let { CommodityData(it) }
        return response.updatedAt?.let { FundamentalSection(selection, response.rows, about, Date(it)) }
            ?: ProgressDialog(selection, response.rows, about)
    }

    /** The derivatives table of [type]'s [tab]. */
    fun derivative(response: EquityTableResponse, type: DerivativeTabType, tab: CommodityTab): DerivativeData =
        DerivativeData(TabSelectionFactory.create(type, tab), response.rows, response.about.takeIf { it.isNotEmpty() }?.let { CommodityData(it) })

    /** The commodity table of [type]'s [tab]. */
    fun contracts(response: EquityTableResponse, type: CommodityTabType, tab: CommodityTab): Contracts =
        Contracts(TabSelectionFactory.create(type, tab), response.rows, response.about.takeIf { it.isNotEmpty() }?.let { CommodityData(it) })

    /** The currency table of [type]'s [tab]. */
    fun currency(response: EquityTableResponse, type: TabType, tab: CommodityTab): ProgressDialog =
        ProgressDialog(TabSelectionFactory.create(type, tab), response.rows, response.about.takeIf { it.isNotEmpty() }?.let { CommodityData(it) })

    fun items(data: ProgressDialog): List<MarketRowItem> = data.rows.map { MarketRowItem(it, rowMapper) }
}
