package movement

import model.MovementItem
import uistate.UiState

/** The AUM movement tab as its presenter sees it. */
interface AmuMovementView {

    fun onDataChanged(uiModel: UiState<List<MovementItem>>)

    /** The scheme the tab is for, null when the pager gave none. */
    fun getIsin(): String?

    fun isEmptyListShown(): Boolean
}
