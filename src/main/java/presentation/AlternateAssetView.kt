package presentation

import io.reactivex.Observable
import model.AssetSummary
import model.MovingAverageBinding
import portfolio.AlternateAssetEvent
import uistate.UiState

/** The alternate asset page as its presenter sees it. */
interface AlternateAssetView {

    fun getRefreshEvents(): Observable<Unit>

    fun getEventStream(): Observable<AlternateAssetEvent.Refresh>

    fun getTabSelections(): Observable<AlternateAssetEvent.TabSelected>

    /** The assets with their overview and the kinds with their counts; [focusedPosition] is the kind whose tab was selected. */
    fun renderUiModel(uiModel: UiState<Pair<AssetSummary, List<MovingAverageBinding>>>, focusedPosition: MovingAverageBinding?)
}
