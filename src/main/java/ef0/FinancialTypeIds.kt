package ef0

import com.calrirex.mobile.R
import androidx.fragment.app.Fragment
import dz.QuoteKey
import io.reactivex.Observable
import rh0.PeerFinancials
import streaming.Quote

/** The figures a quote's overview grid shows, in order, by their label. */
object FinancialTypeIds {
    val LAST_PRICE = R.string.quote_label_last_price
    val CHANGE = R.string.quote_label_change
    val OPEN = R.string.quote_label_open
    val HIGH = R.string.quote_label_high
    val LOW = R.string.quote_label_low
    val PREVIOUS_CLOSE = R.string.quote_label_previous_close
    val LOT_SIZE = R.string.quote_label_lot_size
    val TICK_SIZE = R.string.quote_label_tick_size

    val all = listOf(LAST_PRICE, CHANGE, OPEN, HIGH, LOW, PREVIOUS_CLOSE, LOT_SIZE, TICK_SIZE)

    /** A company's figures at the live price of [quote]; a tick with no price keeps them. */
    fun merge(financials: PeerFinancials, quote: Quote): PeerFinancials =
        if (quote.lastPrice > 0.0) financials.copy(lastPrice = quote.lastPrice) else financials

    /** The scrip a market depth [page] is opened on (its "exchangeCode" and "scripCode" arguments); none without them. */
    fun observeSymbol(page: Fragment): Observable<QuoteKey> = Observable.defer {
        val args = page.arguments
        if (args != null && args.containsKey("exchangeCode") && args.containsKey("scripCode")) {
            Observable.just(QuoteKey(args.getInt("exchangeCode"), args.getInt("scripCode")))
        } else {
            Observable.empty()
        }
    }
}
