package homehelper

import homemodel.HomeCard
import homemodel.HomeScrip
import homemodel.HomeSection

/** What the home's sections and lists tell the presenter. */
sealed class HomeEvent {
    /** Load the key indices again (after the user edited them). */
    object Refresh : HomeEvent()
    /** Ask for the advice (research ideas) again. */
    object FetchAdvice : HomeEvent()
    data class AceProduct(val product: String) : HomeEvent()
    data class ResearchTab(val tabName: String) : HomeEvent()
    data class LoadSections(val sections: List<HomeSection>) : HomeEvent()
    data class ChipSelected(val label: String, val position: Int) : HomeEvent()
    data class FiiDiiTab(val tabName: String) : HomeEvent()
    data class ItemClick(val card: HomeCard) : HomeEvent()
    data class Navigation(val action: HomeAction) : HomeEvent()
    data class HotStocksTab(val tabName: String) : HomeEvent()
    /** Add the scrip to the user's first watchlist. */
    data class Watchlist(val scrip: HomeScrip) : HomeEvent()
    data class OptionStrategiesTab(val tabName: String) : HomeEvent()
    data class MarketMoversTab(val tabName: String, val page: Int) : HomeEvent()
    /** The user's choice of key indices changed on the server. */
    object KeyIndicesChanged : HomeEvent()
}
