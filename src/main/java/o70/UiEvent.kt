package o70

import pw.MutualFundSearchItem

/** What the returns calculator's pages tell their presenters. */
sealed class UiEvent {

    /** Calculate for [fund]. */
    data class Select(val fund: MutualFundSearchItem) : UiEvent()

    /** Search the schemes for [query]. */
    data class Search(val query: String) : UiEvent()

    /** Calculate with the inputs shown. */
    object Load : UiEvent()

    /** Load the page again after it failed. */
    object Invest : UiEvent()
}
