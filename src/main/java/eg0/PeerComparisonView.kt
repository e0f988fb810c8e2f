/*
 * Exposes the tab's user actions as streams and takes the load states its presenter produces.
 */
package eg0

import io.reactivex.Observable
import rh0.PeerComparisonData
import rh0.PeerSymbol
import uistate.UiState

/** The peer comparison tab as its presenter sees it. */
interface PeerComparisonView {
    fun observeSymbolSelections(): Observable<PeerComparisonUiEvent.SymbolSelected>
    fun observeRefreshEvents(): Observable<PeerComparisonUiEvent.Refresh>
    fun onPeerUiModelChanged(uiModel: UiState<Pair<PeerComparisonData, List<PeerSymbol>>>)
    fun onPeerDataChanged(uiModel: UiState<PeerComparisonData>)
    /**
     * True when nothing is shown yet, which makes the presenter run its first load.
     */
    fun isSectionEmpty(): Boolean
}
