/*
 * Lists what the manual entry page gives its presenter: event streams for taps, tab changes,
 * search text and row actions, and the methods that show each call's UiState. The presenter reads
 * isEquitySelected and hasHoldings at the moment of each event.
 */
package contract

import holdings.Holding
import io.reactivex.Observable
import search.FundResult
import search.ScripResult
import search.SuggestionItem
import uistate.UiState

/** The manual entry page of holdings held elsewhere, as its presenter sees it. */
interface ManualView {

    fun showProgress()

    fun hideProgress()

    fun showLoading(loading: Boolean)

    fun itemSelectedEvents(): Observable<UiEvent.ItemSelected>

    fun clearClicks(): Observable<Unit>

    fun tabSelectedEvents(): Observable<UiEvent.TabSelected>

    /**
     * ManualPresenter drops submit clicks while this is false.
     */
    fun hasHoldings(): Boolean

    fun holdingSavedEvents(): Observable<UiEvent.HoldingSaved>

    fun holdingEditedEvents(): Observable<UiEvent.HoldingEdited>

    fun submitClicks(): Observable<Unit>

    fun deleteHoldingEvents(): Observable<UiEvent.DeleteHolding>

    /**
     * Despite its name, ManualPresenter only shows a delete confirmation for the emitted position
     * here. Nothing is saved.
     */
    fun saveHoldingsEvents(): Observable<UiEvent.SaveHoldings>

    fun searchTextChanges(): Observable<CharSequence>

    fun isEquitySelected(): Boolean

    fun clearSearch()

    fun showHoldings(uiModel: UiState<List<Holding>>)

    fun showFundResults(uiModel: UiState<List<FundResult>>)

    fun showScripResults(uiModel: UiState<List<ScripResult>>)

    fun openAddHolding(result: SuggestionItem)

    fun showSubmitResult(uiModel: UiState<String>)

    fun showHoldingUpdate(uiModel: UiState<String>)

    fun openHoldingEditor(holding: Holding)

    fun showDeleteConfirmation(position: Int)
}
