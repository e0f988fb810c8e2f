package portfolioevent

import pmsmodel.PmsUiState

/** What the PMS page's rows tell it. */
sealed class FragmentEvent {

    /** A scheme's row was tapped. */
    data class UiEvent(val scheme: PmsUiState.Scheme) : FragmentEvent()
}
