/*
 * Wires the payment status page's event streams to the payin repository, the navigator and the
 * page's own callbacks, all held in one CompositeDisposable. onViewReady subscribes everything and
 * destroy clears it. Each copy button reads its text from the page only when clicked, so the
 * copied value is whatever the page shows at that moment.
 */
package statusview

import androidx.core.os.bundleOf
import com.calrirex.mobile.core.PageNavigator
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import mvp.PaymentStatusPresenter.Companion.REFERENCE_COPIED
import mvp.PaymentStatusPresenter.Companion.TRANSACTION_COPIED
import payin.PayinRepository

/**
 * Runs the trading payment status page: asks the server how the payment ended, copies the
 * references shown, opens the help desk, goes back to adding funds, and on proceed leaves the
 * host with the source and the status.
 */
class PaymentStatusPresenter @Inject constructor(
    private val view: PaymentStatusView,
    private val repository: PayinRepository,
    private val navigator: PageNavigator
) {

    private val disposables = CompositeDisposable()

    fun onViewReady() {
        // switchMap drops a status request still running when a new load event comes, so only the
        // latest answer reaches the page; the request body is built afresh for each event.
        view.bankListEvents().switchMap { repository.tradingStatus(view.buildEncryptedRequest()) }.subscribe(view::onPaymentStatusState).addTo(disposables)
        view.needHelpClicks().switchMap { repository.helpDesk() }.subscribe(view::onHelpDeskState).addTo(disposables)
        copy(view.successMoslRefCopyClicks(), REFERENCE_COPIED) { view.getSuccessMoslRef() }
        copy(view.pendingMoslRefCopyClicks(), REFERENCE_COPIED) { view.getPendingMoslRef() }
        copy(view.failedMoslRefCopyClicks(), REFERENCE_COPIED) { view.getFailedMoslRef() }
        copy(view.successTxnIdCopyClicks(), TRANSACTION_COPIED) { view.getSuccessTxnId() }
        copy(view.pendingTxnIdCopyClicks(), TRANSACTION_COPIED) { view.getPendingTxnId() }
        copy(view.failedTxnIdCopyClicks(), TRANSACTION_COPIED) { view.getFailedTxnId() }
        // Try again and add more funds both lead to the navigator's home.
        Observable.merge(view.tryAgainClicks(), view.addMoreFundClicks()).subscribe { navigator.home() }.addTo(disposables)
        view.backClicks().subscribe { navigator.goBack() }.addTo(disposables)
        view.proceedClicks().subscribe {
            val info = view.getPaymentSourceInfo()
            navigator.finish(bundleOf("source" to info.source, "status" to info.status))
        }.addTo(disposables)
    }

    fun destroy() = disposables.clear()

    /**
     * Shared by the six copy buttons; reference and transaction buttons differ only in the message
     * passed.
     */
    private fun copy(clicks: Observable<Unit>, message: String, text: () -> String) {
        clicks.subscribe { view.onCopyRequested(text(), message) }.addTo(disposables)
    }
}
