package filters

import android.view.MenuItem
import com.calrirex.mobile.R
import reportsevents.ReportFilter

/** The segment that an item of the trading reports' filter menu stands for. */
object FilterMapper {
    fun toFilter(item: MenuItem): ReportFilter = when (item.itemId) {
        R.id.tr_filter_equity -> ReportFilter.EQUITY
        R.id.tr_filter_derivatives -> ReportFilter.DERIVATIVES
        R.id.tr_filter_currency -> ReportFilter.CURRENCY
        R.id.tr_filter_commodity -> ReportFilter.COMMODITY
        else -> ReportFilter.ALL
    }
}
