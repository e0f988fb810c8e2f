package reportdata

import com.calrirex.mobile.R

/** The positions report's two tabs: net (with what was carried) and day. */
enum class NetPositionReportType(val type: String, val titleRes: Int) {
    NET("Net", R.string.tr_tab_net),
    DAY("Day", R.string.tr_tab_day)
}
