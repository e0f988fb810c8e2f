package sorting

import sortstate.SortFilterState

/** The advice baskets' sort picked so far, while the page or its sort sheet shows; null until one is. */
class SortFilterInput {

    private var state: SortFilterState? = null

    fun current(): SortFilterState? = state

    fun update(selection: SortFilterState?) {
        state = selection
    }
}
