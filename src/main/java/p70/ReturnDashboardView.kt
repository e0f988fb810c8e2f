package p70

import io.reactivex.Observable
import o70.UiEvent
import ra0.ReturnCalculateInfo
import ra0.ReturnCalculateResult
import ra0.ReturnDashboardInfo
import uistate.UiState

/** The returns calculator page of one scheme as its presenter sees it. */
interface ReturnDashboardView {

    /** The scheme, mode, amount and years the page shows. */
    fun getCalculateInfo(): ReturnCalculateInfo

    fun showAmountError(minAmount: Int)

    fun getLoadEvents(): Observable<UiEvent.Load>

    fun getRetryEvents(): Observable<UiEvent.Invest>

    fun hasPendingItems(): Boolean

    fun getInvestClicks(): Observable<Unit>

    fun onDashboardInfo(dashboardInfoUIModel: UiState<ReturnDashboardInfo>)

    fun onCalculateResult(calculateResultState: UiState<ReturnCalculateResult>)
}
