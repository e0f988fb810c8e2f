package nd0

import af0.ExchangeItem
import bd0.UiEvent
import com.calrirex.mobile.portfolio.mutualfund.buttonbottomsheet.MorePageData
import io.reactivex.Observable
import uistate.UiState
import ye0.MutualFundData
import ye0.MutualFundItem

/** The mutual fund holdings page as its presenter sees it. */
interface MutualFundView {
    fun observeHoldingClicks(): Observable<UiEvent.HoldingClick>
    fun observeDetailClicks(): Observable<UiEvent.DetailClick>
    fun observeDeleteClicks(): Observable<UiEvent.DeleteClick>
    fun observeEditClicks(): Observable<UiEvent.EditClick>
    fun observeShareClicks(): Observable<UiEvent.ShareClick>
    fun observeAddClicks(): Observable<UiEvent.AddClick>
    fun observeTabSelections(): Observable<UiEvent.TabSelected>
    fun observeRetryClicks(): Observable<UiEvent.RetryClick>
    fun observeSortClicks(): Observable<UiEvent.SortClick>
    fun observeDeleteSelection(): Observable<UiEvent.DeleteSelection>
    fun observeSwipeToRefresh(): Observable<Unit>

    /** A load of the holdings, with the tabs' types and counts; [tabStrategy] the tab chosen before it. */
    fun renderMutualFunds(uiModel: UiState<Pair<MutualFundData, List<MutualFundItem>>>, exchangeItem: ExchangeItem?, tabStrategy: MutualFundItem?)

    /** Shows the holdings of a tab or after the sort/filter sheet closed; [updateTabs] retitles the tabs with the new counts. */
    fun showMutualFunds(mf: Pair<MutualFundData?, List<MutualFundItem>>, updateTabs: Boolean)

    fun renderDeleteState(uiModel: UiState<String>)
    fun showMoreButtonSheet(morePageData: MorePageData)

    /** Offers [text] to the apps that share text. */
    fun shareHolding(text: String)
}
