/*
 * Splits into what the presenter reads from the page and what it asks of it. The page supplies
 * event streams for triggers and clicks, plus the subjects that dialogs publish on. The presenter
 * calls render and show methods, and renderState also gets whether this is the first load.
 */
package margincontract

import consentevents.ConsentEvent
import events.AllocationEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import marginevents.UiEvent
import marginmodel.MarginUiModel
import uistate.UiState

/** The margin page as its presenter sees it. */
interface MarginView {
    fun observeFundAllocation(): Observable<AllocationEvent.AllocationEventDone>
    fun observeFundEvents(): Observable<ConsentEvent.ConsentEventSuccess>
    fun canLoadMore(): Boolean
    fun renderState(uiModel: UiState<MarginUiModel>, initialLoad: Boolean)
    fun allocationClicks(): Observable<Unit>
    fun swipeRefreshes(): Observable<Unit>
    fun showError(msg: String)
    fun observeRetry(): Observable<UiEvent.Retry>
    fun observeAddFundRequests(): Observable<UiEvent.AddFund>
    val mtfEvents: PublishSubject<ConsentEvent>
    /**
     * Subject handed to the fund allocation dialog for it to publish on.
     */
    val fundAllocEvents: PublishSubject<AllocationEvent>
    fun addFundClicks(): Observable<Unit>
    fun showToolbarTitle()
    fun requestRefresh()
    fun hideFundAllocation()
}
