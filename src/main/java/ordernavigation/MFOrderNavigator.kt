package ordernavigation

import screen.ScreenNavigator
import javax.inject.Inject

/** Where a placed mutual-fund order leads: to finding another scheme, or to the order book. */
class MFOrderNavigator @Inject constructor(private val navigator: ScreenNavigator) {

    fun navigateToMFSearch() = navigator.openScreen(SEARCH_PAGE)

    fun navigateToMFOrderBook() = navigator.openScreen(ORDER_BOOK_PAGE)

    companion object {
        const val SEARCH_PAGE = "mf_search"
        const val ORDER_BOOK_PAGE = "mf_order_book"
    }
}
