package keyindicators

import uistate.UiState

/** The key indicators page: it shows the page found for its scrip. */
interface KeyIndicatorsView {
    fun showUrl(data: UiState<String>)
}
