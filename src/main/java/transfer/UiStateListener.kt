package transfer

import uistate.UiState

/** Hears the payment page's address being fetched: loading, the address, or the failure. */
interface UiStateListener {
    fun onUiStateChanged(uiModel: UiState<String>)
}
