/*
 * Makes the header visible and fills its overview row through PortfolioRows.bindValued with the
 * localized total label and the summary's invested amount, current value, gain and gain percent.
 */
package binder

import android.view.View
import com.calrirex.mobile.portfoliodomain.PortfolioRows
import databinding.AlternateAssetBinding
import model.AssetSummary

/** Shows the alternate assets' totals above their tabs. */
fun AlternateAssetBinding.bindOverview(overview: AssetSummary.Overview) {
    header.root.visibility = View.VISIBLE
    PortfolioRows.bindValued(header.overview, header.overview.context.getString(com.calrirex.mobile.R.string.pf_total), overview.invested,
        overview.currentValue, overview.gain, overview.gainPercent)
}
