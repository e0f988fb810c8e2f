package moreinfocontract

import ef0.CashEvent
import io.reactivex.Observable
import streaming.Quote

/** The stock details page as its presenter sees it. */
interface MoreInfoView {
    fun watchlistEvents(): Observable<CashEvent.AddWatchlist>
    fun priceAlertEvents(): Observable<CashEvent.PriceAlert>
    fun onTickUpdate(tick: Quote)
    fun showMessage(message: String)
    fun showError(error: Throwable)
}
