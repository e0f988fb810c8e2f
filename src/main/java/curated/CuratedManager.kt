/*
 * Fills the curated portfolios section of the dashboard. Each entry becomes a card and a tap
 * target for the "curatedportfolio" page with the portfolio's id.
 */
package curated

import android.os.Bundle
import androidx.core.os.bundleOf
import com.calrirex.mobile.R
import com.calrirex.mobile.mutualfund.investinmf.DashboardSectionManager
import io.reactivex.subjects.PublishSubject
import model.MfCuratedPortfolio
import mfdashboard.UiEvent

/** The dashboard's curated portfolios; each opens the inputs for investing in one. */
class CuratedManager(events: PublishSubject<UiEvent>) : DashboardSectionManager<MfCuratedPortfolio>(events, R.string.mf_section_curated, false) {

    /**
     * The third card line is the one-year return to two places. For example, 12.345 gives "12.35%
     * 1Y".
     */
    override fun card(entry: MfCuratedPortfolio) = Triple(entry.name, entry.risk, "%.2f%% 1Y".format(entry.return1y))

    override fun pageOf(entry: MfCuratedPortfolio): Pair<String, Bundle> = "curatedportfolio" to bundleOf("portfolioId" to entry.id)
}
