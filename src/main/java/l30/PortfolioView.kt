/*
 * The page side of the portfolio start page: it emits load and navigation events for the presenter
 * and takes back the states of the sections and their data.
 */
package l30

import h10.HomeSection
import h10.QuoteNewsBinding
import io.reactivex.Observable
import t20.HomeEvent
import uistate.UiState

/** The portfolio start page. */
interface PortfolioView {
    fun observeLoadEvents(): Observable<HomeEvent.Sections>
    fun observeNavigationEvents(): Observable<HomeEvent.Navigate>
    fun onDataState(uiModel: UiState<QuoteNewsBinding>)
    fun onSectionsState(uiModel: UiState<out List<HomeSection>>)
}
