package searchcontract

import scrip.Scrip2

/** What the search page's rows and buttons report. */
sealed class UiEvent {
    /** Open the scrip's quote (for the basket, when one is given). */
    data class Select(val details: PotDetailPresenter.Details, val basketId: Int) : UiEvent()
    data class SellingBanner(val id: String) : UiEvent()
    /** The page source and whether bulk selection was on when back was pressed. */
    data class BackPressed(val state: Pair<String, Boolean>) : UiEvent()
    /** Put the selected scrips into the stock SIP cart. */
    data class Sip(val scrips: List<Scrip2>) : UiEvent()
    /** Add the scrip to the watchlist. */
    data class Watch(val details: PotDetailPresenter.Details) : UiEvent()
    /** Open a history row's scrip. */
    data class History(val details: PotDetailPresenter.Details) : UiEvent()
    /** Take the scrip out of the watchlist. */
    data class Delete(val details: PotDetailPresenter.Details) : UiEvent()
    object Refresh : UiEvent()
    data class SelectScrip(val details: PotDetailPresenter.Details) : UiEvent()
    /** A stock SIP row tapped: into the cart, or out of it when it is there. */
    data class ScripClicked(val details: PotDetailPresenter.Details) : UiEvent()
}
