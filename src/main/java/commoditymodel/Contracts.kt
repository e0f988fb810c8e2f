package commoditymodel

import content.CommodityData
import homemodel.HomeScrip
import selection.TabSelection
import v60.ProgressDialog

/** One commodity markets table: its columns, contracts and "about" text. */
class Contracts(selection: TabSelection, rows: List<HomeScrip>, about: CommodityData?) : ProgressDialog(selection, rows, about)
