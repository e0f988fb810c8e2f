/*
 * Turns each WhatsApp invest event from the view into a server request and hands that request's
 * UiState stream back to the view.
 */
package quotedetail

import com.calrirex.mobile.mutualfund.quote.details.MFQuoteDetailRepository
import io.reactivex.disposables.CompositeDisposable
import schedulers.RxSchedulers
import javax.inject.Inject

/** Sends each invest-via-WhatsApp request of the pager to the server and shows its answer. */
class MFQuoteDetailPresenter @Inject constructor(
    private val view: MFQuoteDetailView,
    private val repository: MFQuoteDetailRepository
) {

    private val disposables = CompositeDisposable()

    fun load() {
        // Clearing first means a second load replaces the earlier subscription instead of doubling
        // it.
        disposables.clear()
        // switchMap drops a request still running when a newer event arrives, so only the latest
        // answer is shown.
        disposables.add(
            view.getUiEvents().switchMap { repository.investViaWhatsApp(it.scheme).compose(RxSchedulers.toUiState()) }
                .subscribe { view.onUiModel(it) }
        )
    }

    /**
     * Clears rather than disposes, so load can be called again afterwards.
     */
    fun detach() = disposables.clear()
}
