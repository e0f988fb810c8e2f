package quotepager

import ef0.CashEvent
import io.reactivex.Observable
import pager.PagerAdapter
import quotedata.QuoteData
import scrip.Scrip2
import uistate.UiState

/** The quote page as its presenter sees it: its tabs' data, the scrip picked, its buttons and menu. */
interface QuotePagerListener : PagerAdapter.Listener {
    fun renderQuote(uiModel: UiState<QuoteData>)
    fun hasErrorLayout(): Boolean
    fun getSelectedScripInfo(): Scrip2?
    fun getBuyClicks(): Observable<Unit>
    fun getSellClicks(): Observable<Unit>
    fun addWatchlistEvents(): Observable<CashEvent.AddWatchlist>
    fun priceAlertEvents(): Observable<CashEvent.PriceAlert>
    fun showMessage(message: String)
    fun showError(error: Throwable)
}
