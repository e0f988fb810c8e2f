package v60

import content.CommodityData
import homemodel.HomeScrip
import selection.TabSelection
import java.util.Date

/** A table of the day's figures, with when the server worked them out. */
class FundamentalSection(selection: TabSelection, rows: List<HomeScrip>, about: CommodityData?, private val updatedAt: Date) :
    ProgressDialog(selection, rows, about) {

    fun timestamp(): Date = updatedAt
}
