/*
 * Runs the research tab: each start subscribes the click and open streams, and fetches reports
 * only while the tab shows none, so coming back to a filled tab does not fetch again. All
 * subscriptions share one bag, which start clears first and dispose clears.
 */
package gg0

import analytics.AnalyticsHelper
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import javax.inject.Named
import quotedata.StockDetailRepository
import uistate.asUiStates

/**
 * Loads the research reports on the scrip ([tradeSymbol]), newest first, once; a report the user
 * asks to read opens in the phone's viewer, and each report tapped is logged.
 */
class QuotesResearchPresenter @Inject constructor(
    private val view: QuotesResearchView,
    private val repository: StockDetailRepository,
    private val context: Context,
    private val analyticsHelper: AnalyticsHelper,
    @Named("tradeSymbol") private val tradeSymbol: String
) {
    private val disposables = CompositeDisposable()

    fun start() {
        // Without this, a second start would leave the earlier click subscriptions running, and
        // each tap would be logged and opened twice.
        disposables.clear()
        view.observeResearchClicks().subscribe {
            analyticsHelper.logEvent("quote_research_report", bundleOf("symbol" to tradeSymbol, "report" to it.report.id))
        }.addTo(disposables)
        view.observeOpenEvents().subscribe {
            // FLAG_ACTIVITY_NEW_TASK is set because the injected context need not be an Activity.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.report.reportUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }.addTo(disposables)
        if (view.isSectionEmpty()) {
            // Orders by report.date's own comparison, greatest first.
            repository.researchReports(tradeSymbol).map { it.sortedByDescending { report -> report.date } }
                .asUiStates().subscribe(view::onResearchUiModelChanged).addTo(disposables)
        }
    }

    fun dispose() = disposables.clear()
}
