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

    fun observeAdsClicks(): Observable<AdsUiEvent.BannerClicked>
    fun observeAdsViews(): Observable<AdsUiEvent.Viewed>
    fun observeUiEventsZ(): Observable<PortfolioUiEvent.EventZ>
    fun observeUiEventsI(): Observable<PortfolioUiEvent.EventI>
    fun observeUiEventsS(): Observable<PortfolioUiEvent.EventS>
    fun observeUiEventsJ0(): Observable<PortfolioUiEvent.EventJ0>
    fun observeUiEventsE0(): Observable<PortfolioUiEvent.EventE0>
    fun observeUiEventsB(): Observable<PortfolioUiEvent.EventB>
    fun observeUiEventsD(): Observable<PortfolioUiEvent.EventD>
    fun observeUiEventsO(): Observable<PortfolioUiEvent.EventO>
    fun observeUiEventsB0(): Observable<PortfolioUiEvent.EventB0>
    fun observeUiEventsT(): Observable<PortfolioUiEvent.EventT>
    fun observeNotificationClicks(): Observable<PortfolioUiEvent.NotificationClicked>
    fun observeProfileClicks(): Observable<PortfolioUiEvent.ProfileClicked>
    fun observeUiEventsG0(): Observable<PortfolioUiEvent.EventG0>
    fun observeUiEventsH0(): Observable<PortfolioUiEvent.EventH0>
    fun observeUiEventsX(): Observable<PortfolioUiEvent.EventX>
    fun observeUiEventsL(): Observable<PortfolioUiEvent.EventL>
    fun observeUiEventsF0(): Observable<PortfolioUiEvent.EventF0>
    fun observeUiEventsR(): Observable<PortfolioUiEvent.EventR>
    fun observeUiEventsC(): Observable<PortfolioUiEvent.EventC>

    /** Whether a load is still showing, so another is not asked. */
    fun hasPendingSection(): Boolean

    fun onUiModelChanged(uiModel: UiState<PortfolioData>)

    fun onSellingBannerReceived(sellingBanner: SellingBanner)
}
