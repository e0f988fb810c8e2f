package presentation

import domain.AdviceAsset
import domain.AdviceCategory
import domain.AdviceFilterModel
import domain.AdviceResult
import domain.AdviceSubCategory
import events.ScreenEvent
import io.reactivex.rxjava3.core.Observable
import uievents.AdviceFilterUiEvent
import uistate.UiState

/** The advice page as its presenter sees it: its tabs, its calls, its filter and its events. */
interface AdviceView {

    /** A list's retry asks for a fresh load here. */
    val streamingActive: io.reactivex.subjects.PublishSubject<ScreenEvent>

    fun filterActions(): Observable<AdviceFilterUiEvent.ApplyFilter>
    fun filterOpenEvents(): Observable<AdviceFilterUiEvent.OpenFilter>
    fun subCategoryEvents(): Observable<AdviceFilterUiEvent.SubCategorySelected>
    fun downloadReports(): Observable<AdviceFilterUiEvent.DownloadReport>
    fun resetFilterEvents(): Observable<AdviceFilterUiEvent.ResetFilter>
    fun applyFilterEvents(): Observable<AdviceFilterUiEvent.ApplyFilterEvent>
    fun openDetailsEvents(): Observable<AdviceFilterUiEvent.OpenDetail>
    fun navEvents(): Observable<AdvicePageEvent.IntradayToggled>

    val refreshEvents: Observable<Unit>
    val alertToggleClicks: Observable<Unit>
    val detailsClicks: Observable<Unit>

    val isIntradayChecked: Boolean

    /** Whether the chosen sub-category is itself a holding period (intraday, short or long term). */
    val isIntradaySubCategory: Boolean

    fun assetTabPositions(): Observable<Int>
    fun categoryTabPositions(): Observable<Int>
    fun subCategoryTabPositions(): Observable<Int>

    fun selectedAsset(): AdviceAsset?
    fun selectedCategory(): AdviceCategory?
    fun selectedSubCategory(): AdviceSubCategory?

    fun renderAssets(uiModel: UiState<List<AdviceAsset>>)
    fun renderCategories(advice: AdviceAsset)
    fun renderSubCategories(adviceCategory: AdviceCategory)
    fun clearSubCategoryTabs()
    fun renderAdvice(uiModel: UiState<AdviceResult>)

    fun updateFilterIcon(filter: AdviceFilterModel?)
    fun onIntradayChanged(checked: Boolean)
    fun showFilterSheet()

    fun isFullScreen(): Boolean
}
