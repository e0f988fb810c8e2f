package presentation

import mfdashboard.UiEvent
import com.xwray.groupie.Item
import io.reactivex.Observable
import model.CalculatorData
import model.InvestInMfData
import uistate.UiState

/** The mutual-fund dashboard as its [Presenter] sees it: the events it sends and the states it draws. */
interface InvestInMfContract {

    fun observeRefreshes(): Observable<UiEvent.RefreshRequested>

    fun observeSearchViewClicks(): Observable<Unit>

    fun observeItemUpdates(): Observable<UiEvent.ItemsUpdate>

    fun observeProfileClicks(): Observable<UiEvent.ProfileClicked>

    fun observeNotificationClicks(): Observable<UiEvent.NotificationClicked>

    fun observeCoachMarkClicks(): Observable<UiEvent.CoachMarkClicked>

    fun observeSubmitEvents(): Observable<UiEvent.SubmitClicked>

    fun observeSectionSelections(): Observable<UiEvent.SectionSelected>

    fun renderInvestState(uiModel: UiState<InvestInMfData>)

    fun renderItemUpdate(uiModel: UiState<UiEvent.ItemsUpdate>)

    fun renderCalculatorState(uiModel: UiState<CalculatorData>)

    fun renderCalculatorResult(uiModel: UiState<CalculatorData>)

    /** Draws [items] again with their new data. */
    fun onItemsUpdate(items: List<Item<*>>) = items.forEach { it.notifyChanged() }
}
