package referral

import uistate.UiState

/** The refer-and-earn page as its presenter sees it. */
interface ReferAFriendView {
    /** The page's address as it loads. */
    fun showUiState(uiModel: UiState<String>)
}
