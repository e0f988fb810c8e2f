package presentation

import af0.PortfolioFilterState
import analytics.AnalyticsEvents
import android.content.SharedPreferences
import android.os.Bundle
import androidx.core.os.bundleOf
import com.calrirex.mobile.portfoliodomain.PortfolioPages
import com.calrirex.mobile.portfoliodomain.PortfolioRepository
import com.calrirex.mobile.portfoliodomain.asUiState
import ik.Cache
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import logging.Logger
import screen.ScreenNavigator
import javax.inject.Inject

/**
 * The portfolio dashboard's logic: asks for the portfolio, for the cached filter, when the screen
 * loads, on a refresh and when the filter is applied (not while a load still shows), keeps the
 * time of the last answer (the screen asks again when it is older than 30 minutes), and opens
 * the page that each tapped card, link or menu item leads to.
 */
class PortfolioPresenter @Inject constructor(
    private val view: PortfolioView,
    private val repository: PortfolioRepository,
    private val cache: Cache,
    private val preferences: SharedPreferences,
    private val navigator: ScreenNavigator
) {

    private val disposables = CompositeDisposable()

    fun start() {
        Observable.merge(
            view.analyticsEvents.filter { it == AnalyticsEvents.ScreenLoaded },
            view.observeRefreshClicks(),
            view.observeFilterChanges()
        )
            .filter { !view.hasPendingSection() }
            .switchMap { load() }
            .subscribe { view.onUiModelChanged(it) }
            .addTo(disposables)

        Observable.mergeArray(
            view.observeAssetClicks().map { it.asset.pageId to Bundle() },
            view.observeInsightClicks().map { PortfolioPages.RESTRUCTURE to bundleOf("insight" to it.insight.title) },
            view.observeRestructureClicks().map { PortfolioPages.RESTRUCTURE to Bundle() },
            view.observeSummaryAddHoldingsClicks().map { PortfolioPages.NON_MOFSL to Bundle() },
            view.observeAssetsAddHoldingsClicks().map { PortfolioPages.NON_MOFSL to Bundle() },
            view.observeNonPoaClicks().map { it.nonPoa.pageId to Bundle() },
            view.observeBannerClicks().map { it.banner.pageId to Bundle() },
            view.observeBondClicks().map { it.bond.pageId to Bundle() },
            view.observeInsuranceClicks().map { it.insurance.pageId to Bundle() },
            view.observeLessonClicks().map { it.lesson.pageId to Bundle() },
            view.observeNewsClicks().map { QUOTE to bundleOf("exchangeCode" to it.article.exchangeCode, "scripCode" to it.article.scripCode) },
            view.observeEventsSeeAllClicks().map { PortfolioPages.EVENTS to Bundle() },
            view.observeEventClicks().map { PortfolioPages.EVENTS to bundleOf("portfolioEvntId" to it.event.type) },
            view.observeProfitLossReportClicks().map { PROFIT_LOSS to Bundle() },
            view.observeNewsSearchClicks().map { SEARCH to Bundle() },
            view.observeNotificationClicks().map { Presenter.NOTIFICATION_PAGE to Bundle() },
            view.observeProfileClicks().map { Presenter.PROFILE_PAGE to Bundle() },
            view.observeAdsClicks().map { it.banner.link to Bundle() }
        )
            .subscribe { (pageId, args) -> navigator.openScreen(pageId, args) }
            .addTo(disposables)

        view.observeAdsViews()
            .subscribe { Logger.info("Banner %s shown on the portfolio", it.banner.id) }
            .addTo(disposables)
    }

    private fun load() =
        repository.portfolio(cache.get<PortfolioFilterState>(FILTER_KEY) ?: PortfolioFilterState())
            .doOnNext { preferences.edit().putLong(LAST_CALL_KEY, System.currentTimeMillis()).apply() }
            .asUiState()

    fun stop() = disposables.clear()

    companion object {
        /** Where the filter sheet keeps the chosen filter, which the holdings pages read too. */
        const val FILTER_KEY = "portfolioCacheKey"
        const val LAST_CALL_KEY = "PortfolioApiCallTime"
        const val QUOTE = "quote"
        const val SEARCH = "search_quote"
        const val PROFIT_LOSS = "operational_reports"
    }
}
