/*
 * The transaction report page contract. Event streams flow into the presenter, which reads back
 * the current selections and readiness and pushes out labels, results and states.
 */
package transactions

import analytics.AnalyticsEvents
import daterange.DateRange
import io.reactivex.rxjava3.core.Observable
import io.reactivex.subjects.PublishSubject
import mj0.UiEvent
import reportmodels.AssetType
import reportmodels.TransactionDetail
import uimodel.UiModel

/** The transaction report page as its presenter sees it. */
interface TransactionReportView {
    /**
     * An RxJava 2 subject; the presenter keeps only ScreenLoaded and converts it with toV3.
     */
    val analyticsEvents: PublishSubject<AnalyticsEvents>
    fun assetTypeSelected(): Observable<Int>
    fun emailClicks(): Observable<Unit>
    fun viewAllClicks(): Observable<Unit>
    fun dateRangeChanges(): Observable<DateRange>
    fun consentClicks(): Observable<UiEvent.ConsentClicked>
    fun notificationClicks(): Observable<UiEvent.NotificationClicked>
    /**
     * Both are null until chosen, and the presenter starts no load or query while either is null.
     */
    fun getSelectedAssetType(): AssetType?
    fun getSelectedDateRange(): DateRange?
    fun isReady(): Boolean
    fun handleLabels(assetType: String)
    fun onTextChanged(data: String)
    fun onEmailResult(uiModel: UiModel<String>)
    fun showAssetTypes(uiModel: UiModel<List<AssetType>>)
    fun showTransactions(uiModel: UiModel<List<TransactionDetail>>)
    /**
     * Receives the "view all" pages, while showTransactions receives each first page.
     */
    fun showTransactionState(uiModel: UiModel<List<TransactionDetail>>)
}
