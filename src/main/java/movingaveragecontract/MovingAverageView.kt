package movingaveragecontract

import movingaveragedata.MovingAverageData
import uistate.UiState

/** The moving averages tab as its presenter sees it. */
interface MovingAverageView {
    fun render(uiModel: UiState<MovingAverageData>)
}
