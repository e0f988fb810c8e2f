package v60

import content.CommodityData
import homemodel.HomeScrip
import selection.TabSelection

/** One equity markets table as the screen shows it: its columns, rows and "about" text. */
open class ProgressDialog(val selection: TabSelection, val rows: List<HomeScrip>, val about: CommodityData?)
