package peermvp

import fundaction.PeerComparisonAction
import fundmodel.FundOption
import fundmodel.PeerComparisonModel
import io.reactivex.Observable
import uistate.UiState

/** The peer comparison tab as its presenter sees it: the scheme's figures with the funds to compare with, and the picked fund's figures. */
interface PeerComparisonView {

    /** The scheme the tab is for, null when the pager gave none. */
    var isin: String?

    /** Whether either list is still loading. */
    val isBusy: Boolean

    fun renderUiModel(uiModel: UiState<Pair<PeerComparisonModel, List<FundOption>>>)

    fun renderPeerUiModel(uiModel: UiState<PeerComparisonModel>)

    /** Taps on Compare. */
    fun observeActionEvents(): Observable<PeerComparisonAction.Proceed>

    /** The funds picked to compare with, the first one picked for the user. */
    fun observeItemSelections(): Observable<PeerComparisonAction.Select>
}
