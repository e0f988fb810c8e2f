package model

import content.CommodityData
import homemodel.HomeScrip
import selection.TabSelection
import v60.ProgressDialog

/** One derivatives markets table: its columns, contracts and "about" text. */
class DerivativeData(selection: TabSelection, rows: List<HomeScrip>, about: CommodityData?) : ProgressDialog(selection, rows, about)
