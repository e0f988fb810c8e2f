/*
 * The trades list's contract with TradeListPresenter. The presenter merges tab, order refresh,
 * retry, sort and filter streams into reloads rendered by renderTradeList. Exits go through
 * tradeItemEvents, then tradeActionEvents for the preview, then a Confirm ViewEvent for the exit
 * itself.
 */
package tradelist

import exitdata.ExitConfirmationData
import filters.FilterSelection
import g40.TradesSortOption
import io.reactivex.Observable
import trades.TradeItem
import trades.TradesResponse
import uistate.UiState

/** The strategy trades list as its presenter sees it: the user's events and what it can show. */
interface SchemeDetail {
    /**
     * The presenter compares this to "Past Trades" to choose past or open trades and which detail
     * screen to open.
     */
    val selectedTab: String
    fun onOrderResultRefresh()
    fun renderTradeList(uiModel: UiState<TradesResponse>)
    /**
     * Receives only loads triggered by refreshEvents, kept apart from renderTradeList.
     */
    fun renderRefreshableTrades(uiModel: UiState<TradesResponse>)
    fun refreshEvents(): Observable<Unit>
    fun getFilter(): FilterSelection
    /**
     * When this is null, the presenter falls back to the filter's own sort query.
     */
    fun currentSorting(): TradesSortOption?
    fun applyFilters(filters: FilterSelection)
    fun applySorting(sorting: TradesSortOption)
    fun sortEvents(): Observable<UiEvent.OpenSort>
    /**
     * Unlike sortEvents, which only opens the sheet, this carries the chosen option, applied
     * before reloading.
     */
    fun sortEvents2(): Observable<UiEvent.SortEvent>
    fun filterSelectionEvents(): Observable<UiEvent.FilterSelected>
    fun exitEvents(): Observable<UiEvent.Exit>
    fun orderRefreshEvents(): Observable<UiEvent.OrderRefresh>
    fun openDetailEvents(): Observable<UiEvent.OpenDetail>
    /**
     * The presenter just hands each of these back to onTradeAction.
     */
    fun tradeItemEvents(): Observable<UiEvent.TradeItem>
    /**
     * Each of these fetches an exit preview; a newer one cancels the pending one through
     * switchMap.
     */
    fun tradeActionEvents(): Observable<UiEvent.TradeAction>
    fun tabChangeEvents(): Observable<UiEvent.TabChange>
    fun retryEvents(): Observable<UiEvent.Retry>
    fun viewEvents(): Observable<UiEvent.ViewEvent>
    fun filterBackgroundClicks(): Observable<Unit>
    fun sortBackgroundClicks(): Observable<Unit>
    fun tabSelections(): Observable<Int>
    fun isFragmentVisible(): Boolean
    fun getTrades(): List<TradeItem>
    /** The exit confirmation, and whether it asks to confirm an exit. */
    fun renderExitConfirmation(pair: Pair<UiState<ExitConfirmationData>, Boolean>)
    /**
     * Used when the server answered but did not place the exit.
     */
    fun showOrderError(uiModel: UiState<String>)
    fun showOrderMessage(uiModel: UiState<String>)
    fun showSortSheet()
    fun showFilterSheet()
    fun onTradeAction(tradeAction: FinancialTypeLabels, tradeId: String)
}
