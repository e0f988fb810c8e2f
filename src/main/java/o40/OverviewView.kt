package o40

import baseview.BaseView
import c40.OverviewData
import io.reactivex.Observable
import n40.OverviewRequestEvent
import n40.ScenarioEvent
import uistate.UiState

/** The custom strategy's overview page, as its presenter drives it. */
interface OverviewView : BaseView {

    fun getHideButtonClicks(): Observable<Unit>

    /** The user asked for the overview again. */
    fun onRetry()

    fun observeScenarioEvents(): Observable<ScenarioEvent>

    fun observeOverviewRequests(): Observable<OverviewRequestEvent>

    /** Shows or hides the overview. */
    fun toggleOverview()

    /** The overview worked out, with the underlying's price it was worked out at, or why it could not be. */
    fun onOverviewState(uiModel: UiState<Pair<OverviewData, Double>>)

    fun onSpotPriceState(uiModel: UiState<Float>)
}
