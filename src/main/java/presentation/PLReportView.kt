/*
 * PLReportPresenter turns these streams into loads and reads the selection getters at the moment
 * each request is built.
 */
package presentation

import analytics.AnalyticsEvents
import daterange.DateRange
import io.reactivex.rxjava3.core.Observable
import io.reactivex.subjects.PublishSubject
import mj0.UiEvent
import reportmodels.AssetType
import reportmodels.ProfitLossEntry
import uistate.UiState

/** The profit and loss report page as its presenter sees it. */
interface PLReportView {
    val analyticsEvents: PublishSubject<AnalyticsEvents>
    /**
     * The presenter skips the first item of this stream and of getDateRangeChanges, so an initial
     * emission does not start a load.
     */
    fun getAssetTypeSelections(): Observable<Int>
    fun getEmailReportClicks(): Observable<Unit>
    fun getActionClicks(): Observable<Unit>
    fun getDateRangeChanges(): Observable<DateRange>
    fun getConsentClicks(): Observable<UiEvent.ConsentClicked>
    fun getUiEvents(): Observable<UiEvent.NotificationClicked>
    /**
     * While this is null, neither a load nor an emailed report starts.
     */
    fun getSelectedAssetType(): AssetType?
    fun getSelectedDateRange(): DateRange
    fun hasPendingChanges(): Boolean
    fun showAssetTypes(uiModel: UiState<List<AssetType>>)
    fun onEmailInputChanged(data: String)
    fun renderItems(uiModel: UiState<List<ProfitLossEntry>>)
    fun renderOrders(uiModel: UiState<List<ProfitLossEntry>>)
    fun showMessage(uiModel: UiState<String>)
}
