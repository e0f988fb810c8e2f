/*
 * Reads the story from the page's "data" argument and shows it; when the story names both an
 * exchange and a scrip code, builds a broadcast request for that scrip. The view first gets the
 * broadcaster's last stream for the request's key, if there is one, then each later response with
 * that key, keeping only price updates, delivered on the main thread. onDestroy ends that
 * subscription and cancels the request.
 */
package cb0

import android.os.Bundle
import com.calrirex.mobile.news.detail.NewsDetailsInput
import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.Exchange
import cs0.Broadcaster
import dz.BroadcastRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * Shows the story in the page's "data" argument and, when it is about a scrip, the scrip's live
 * price from each tick until the page closes.
 */
class NewsDetailPresenter @Inject constructor(
    private val view: NewsDetailView,
    private val args: Bundle,
    private val broadcaster: Broadcaster
) {
    private val disposables = CompositeDisposable()
    private var request: BroadcastRequest? = null

    fun onViewCreated() {
        // With no "data" argument nothing is shown and no request is made.
        val data = args.getParcelable<NewsDetailsInput>(ARG_DATA) ?: return
        view.showDetails(data)
        // A story with no scrip, or missing either code, shows only its text.
        val exchangeCode = data.scripInfo?.exchangeCode ?: return
        val scripCode = data.scripInfo.scripCode ?: return
        val scripRequest = BroadcastRequest(ScripInfo(Exchange.getInstance(exchangeCode), scripCode))
        // Kept so that onDestroy cancels exactly this request.
        request = scripRequest
        (listOfNotNull(broadcaster.lastStream(scripRequest.key)).let { io.reactivex.Observable.fromIterable(it) })
            .concatWith(broadcaster.responses().filter { it.key == scripRequest.key })
            .filter { it.hasPriceUpdate() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { view.showStreamingUpdate(it) }
            .addTo(disposables)
        broadcaster.sendRequest(scripRequest)
    }

    fun onDestroy() {
        disposables.clear()
        // Nulling it means a repeated onDestroy cancels nothing.
        request?.let { broadcaster.cancelRequest(it) }
        request = null
    }

    companion object {
        const val ARG_DATA = "data"
    }
}
