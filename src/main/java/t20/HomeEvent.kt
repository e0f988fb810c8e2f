package t20

import h10.HomeSection

/** What a home screen asks of its presenter. */
sealed class HomeEvent {
    /** Load the data of these sections. */
    data class Sections(val sections: List<HomeSection>) : HomeEvent()

    /** Open the page of [target]. */
    data class Navigate(val target: NavigationTarget) : HomeEvent()
}
