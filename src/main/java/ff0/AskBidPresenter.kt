package ff0

import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.Exchange
import cs0.Broadcaster
import dz.BroadcastRequest
import dz.QuoteKey
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * Keeps the market depth page on the scrip it is asked for: the feed's depth of that scrip is
 * subscribed (the one before cancelled) and the page switched to it.
 */
class AskBidPresenter @Inject constructor(private val view: SymbolListener, private val broadcaster: Broadcaster) {
    private val disposables = CompositeDisposable()
    private var shown: QuoteKey? = null

    fun askContentViewModel() {
        view.symbolChanges.filter { it != shown }.subscribe { key ->
            shown?.let(broadcaster::cancelAskBid)
            shown = broadcaster.requestAskBid(BroadcastRequest(ScripInfo(Exchange.getInstance(key.exchangeCode), key.scripCode)))
            view.setSymbol(key)
        }.addTo(disposables)
    }

    fun detach() {
        shown?.let(broadcaster::cancelAskBid)
        shown = null
        disposables.clear()
    }
}
