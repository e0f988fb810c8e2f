package instasearch

import searchcontract.PotDetailPresenter

/** What the option search's rows and keys report. */
sealed class UiEvent {
    /**
     * The back key: the page source the search was opened from (empty when none) and whether a
     * search was running. Only a search opened from a page source leaves by it itself.
     */
    data class Query(val state: Pair<String, Boolean>) : Back()

    /** Open the selected row's scrip. */
    data class Select(val details: PotDetailPresenter.Details) : UiEvent()

    /** Empty the search text. */
    object Clear : UiEvent()

    /** Leave the search. */
    open class Back : UiEvent()
}
