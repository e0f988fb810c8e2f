package vs

import fn.UserDetails
import io.reactivex.Observable
import uistate.UiState

/** The congratulations page as its presenter sees it. */
interface FundTransferResponse {
    fun renderUiModel(uiModel: UiState<UserDetails>)

    /** Each tap on the referral offer, with the new client's code. */
    fun observeClientCode(): Observable<String>

    /** The referral code made for the client, and whether the offer is taken (its logo goes). */
    fun renderReferralState(uiModel: UiState<Pair<String, Boolean>>)
}
