/*
 * PortfolioPresenter merges ScreenLoaded, refresh clicks and filter changes into portfolio loads
 * whose states reach onUiModelChanged. It maps every click stream to a page id and arguments for
 * the navigator.
 */
package presentation

import ads.AdsUiEvent
import analytics.AnalyticsEvents
import banner.SellingBanner
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import portfoliodata.PortfolioData
import uistate.UiState

/** The portfolio dashboard as its presenter sees it. */
interface PortfolioView {

    /** The screen's events; each ScreenLoaded asks for the portfolio. */
    val analyticsEvents: PublishSubject<AnalyticsEvents>

    /**
     * The banner's link is passed to the navigator as the page to open. Views from the next stream
     * are only logged with the banner's id.
     */
    fun observeAdsClicks(): Observable<AdsUiEvent.BannerClicked>
    fun observeAdsViews(): Observable<AdsUiEvent.Viewed>
    fun observeAssetClicks(): Observable<PortfolioUiEvent.AssetClicked>
    fun observeInsightClicks(): Observable<PortfolioUiEvent.InsightClicked>
    /**
     * This stream and observeAssetsAddHoldingsClicks open the same page, PortfolioPages.NON_MOFSL.
     */
    fun observeSummaryAddHoldingsClicks(): Observable<PortfolioUiEvent.SummaryAddHoldingsClicked>
    fun observeNonPoaClicks(): Observable<PortfolioUiEvent.NonPoaClicked>
    fun observeRestructureClicks(): Observable<PortfolioUiEvent.RestructureClicked>
    fun observeBannerClicks(): Observable<PortfolioUiEvent.BannerClicked>
    fun observeBondClicks(): Observable<PortfolioUiEvent.BondClicked>
    /**
     * Opens the quote page with the article's exchangeCode and scripCode.
     */
    fun observeNewsClicks(): Observable<PortfolioUiEvent.NewsClicked>
    fun observeEventsSeeAllClicks(): Observable<PortfolioUiEvent.EventsSeeAllClicked>
    fun observeInsuranceClicks(): Observable<PortfolioUiEvent.InsuranceClicked>
    fun observeNotificationClicks(): Observable<PortfolioUiEvent.NotificationClicked>
    fun observeProfileClicks(): Observable<PortfolioUiEvent.ProfileClicked>
    fun observeLessonClicks(): Observable<PortfolioUiEvent.LessonClicked>
    fun observeProfitLossReportClicks(): Observable<PortfolioUiEvent.ProfitLossReportClicked>
    /**
     * This stream, observeFilterChanges and ScreenLoaded each start a load, which is skipped while
     * hasPendingSection is true.
     */
    fun observeRefreshClicks(): Observable<PortfolioUiEvent.RefreshClicked>
    fun observeAssetsAddHoldingsClicks(): Observable<PortfolioUiEvent.AssetsAddHoldingsClicked>
    fun observeEventClicks(): Observable<PortfolioUiEvent.EventClicked>
    fun observeFilterChanges(): Observable<PortfolioUiEvent.FilterChanged>
    fun observeNewsSearchClicks(): Observable<PortfolioUiEvent.NewsSearchClicked>

    /** Whether a load is still showing, so another is not asked. */
    fun hasPendingSection(): Boolean

    /**
     * Receives each state of a load; a newer trigger drops the states of the load before it.
     */
    fun onUiModelChanged(uiModel: UiState<PortfolioData>)

    fun onSellingBannerReceived(sellingBanner: SellingBanner)
}
