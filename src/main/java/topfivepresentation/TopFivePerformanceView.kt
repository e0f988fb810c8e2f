package topfivepresentation

import topfivedata.TopFivePerformanceData
import uistate.UiState

/** The top five performance tab as its presenter sees it. */
interface TopFivePerformanceView {
    fun render(uiModel: UiState<TopFivePerformanceData>)
    fun isDataLoaded(): Boolean
}
