package chartui

import android.net.Uri
import com.calrirex.mobile.data.value.OrderRequestValues
import com.calrirex.trading.core.ScripInfo
import indices.IndexInfo
import io.reactivex.Observable
import orderstats.OrderStats
import screenevents.ScreenEvent
import uimodel.UiModel
import webresponse.JsResponse

/** The full-screen chart as its presenter sees it: the chart page, its buttons and the order steps of the page's orders. */
interface ChartView {
    fun getBackClicks(): Observable<Unit>
    fun getBuyClicks(): Observable<Unit>
    fun getSellClicks(): Observable<Unit>
    fun getTradeClicks(): Observable<Unit>
    fun getAddToWatchlistClicks(): Observable<Unit>
    fun getQuoteClicks(): Observable<Unit>
    fun getRotateClicks(): Observable<Unit>
    fun isBackAllowed(): Boolean
    /** Tells once the chart page has loaded (and the user is authorized in it). */
    fun getConsentStream(): Observable<Boolean>
    fun getFundAllocationEvents(): Observable<ChartAction.OrderValidated>
    fun getPlaceOrderEvents(): Observable<ChartAction.PlaceOrder>
    fun getConfirmClicks(): Observable<ChartAction.ShortSellDoNotShowAgain>
    fun getDismissEvents(): Observable<ChartAction.ShortSellAccepted>
    fun getLifecycleEvents(): Observable<ScreenEvent>
    /** The scrip to chart and the script that loads it in the page. */
    fun onScripInfoLoaded(uiModel: UiModel<Pair<ScripInfo, String>>)
    fun onIndexLoaded(uiModel: UiModel<Pair<IndexInfo, String>>, indexName: String)
    fun updatePageState(pageData: ChartPageData)
    fun finishWithResult(uri: Uri)
    fun updateStats(uiModel: UiModel<OrderStats>)
    fun toggleOrientation()
    fun onClose()
    fun hasTradingAccess(): Boolean
    fun onOrderValidated(uiModel: UiModel<OrderRequestValues>)
    /** The server's message and the order sent. */
    fun onOrderSubmitResult(uiModel: UiModel<Pair<String, OrderRequestValues>>)
    fun showOrderSubmittedSnackbar(orderVariety: Int)
    fun showCannotAddScrip(name: String)
    fun showProgress()
    fun hideProgress()
    fun enableBackNavigation()
    fun showToast(message: String)
    fun onJsResponse(response: JsResponse)
    fun openScripDetail(scripInfo: ScripInfo)
    /** Whether the seller holds no POA (non-POA message), and the order waiting on the consent. */
    fun showShortSellConsent(pair: Triple<Boolean, Boolean, OrderRequestValues>)
    fun isAnalyticsEnabled(): Boolean
    fun getOrientationLock(): Int
    fun isSwipeEnabled(): Boolean
}
