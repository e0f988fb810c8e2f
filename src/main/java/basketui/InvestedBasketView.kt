/*
 * Declares the invested-basket page as its presenter drives it: click, refresh and dialog streams
 * come in, getters report the selection and holding count, and render calls take the loaded basket
 * and the square-off outcome.
 */
package basketui

import basketmodel.BasketLeg
import basketmodel.BasketUiModel
import io.reactivex.Observable
import model.FundamentalSection
import uistate.UiState

/** The invested-basket page as its presenter sees it. */
interface InvestedBasketView {
    fun getHoldings(): List<HoldingItem>
    fun showSquareOffDialog(count: Int)
    fun observeResults(): Observable<Boolean>
    fun showSurveillanceDialog()
    fun getBasketName(): String
    fun hasSelectedHoldings(): Boolean
    fun getHoldingCount(): Int
    fun squareOffClicks(): Observable<Unit>
    fun requestRefresh()
    fun observeRefreshRequests(): Observable<InvestedBasketUiEvent.Refresh>
    /**
     * The state nests as ((legs sold, summary of units and amount), section with a line for each
     * sold leg).
     */
    fun renderState(uiModel: UiState<Pair<Pair<List<BasketLeg>, BasketSummary>, FundamentalSection>>)
    fun observeSquareOffRequests(): Observable<InvestedBasketUiEvent.SquareOff>
    fun onBasketLoaded(uiModel: UiState<BasketUiModel>)
    fun getCurrentValue(): String
    fun addMoreClicks(): Observable<String>
}
