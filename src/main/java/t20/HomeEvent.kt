package t20

import h10.HomeSection

/** What a home screen asks of its presenter. */
sealed class HomeEvent {
    /** Load the data of these sections. */
    data class Sections(val sections: List<HomeSection>) : HomeEvent()

    /** Open the page of [target]; it is a page to show like a row's. */
    data class Navigate(val target: NavigationTarget) : ShowDetails(target.pageId)

    /** Open the page a banner names. */
    data class ShowBanner(val pageId: String) : HomeEvent()

    /** Open the page a row names. */
    open class ShowDetails(val pageId: String) : HomeEvent()

    /** A market tab was picked ([tab]), or, without one, the movers' measure changed. */
    data class Refresh(val tab: String? = null) : HomeEvent()

    object ShowEditMarkets : HomeEvent()

    object ShowNotifications : HomeEvent()

    object ShowSearch : HomeEvent()

    /** Open add funds, or the login page first ([pageId]). */
    data class ShowFundTransfer(val pageId: String) : HomeEvent()

    /** The indices were edited: load them again. */
    object Reset : HomeEvent()
}
