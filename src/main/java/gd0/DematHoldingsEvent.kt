package gd0

import ye0.HoldingItem
import ye0.HoldingRow

/** What the demat holdings page's rows and menu tell its presenter. */
sealed class DematHoldingsEvent {
    /** A holding's details were asked for. */
    data class EquityClicked(val row: HoldingRow) : DematHoldingsEvent()

    /** A fund holding's actions were asked for. */
    data class MoreClicked(val fund: HoldingItem) : DematHoldingsEvent()

    object ScrollToTop : DematHoldingsEvent()
    object SearchChanged : DematHoldingsEvent()
    object SortChanged : DematHoldingsEvent()
    object ItemSelected : DematHoldingsEvent()
    object BackClicked : DematHoldingsEvent()

    /** The list's footer asked for the holdings again. */
    object RefreshClicked : DematHoldingsEvent()

    object NotificationClicked : DematHoldingsEvent()
    object FilterChanged : DematHoldingsEvent()
    object ShareClicked : DematHoldingsEvent()
    object DetailsClicked : DematHoldingsEvent()
    object DownloadClicked : DematHoldingsEvent()
}
