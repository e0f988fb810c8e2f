package volumes

import model.Volume
import uistate.UiState

/** The volumes tab as its presenter sees it. */
interface VolumesView {
    fun render(uiModel: UiState<List<Volume>>)
}
