/*
 * Wires the payment status page's clicks to the pay-in repository and the BankStore navigator in
 * attach, and detach clears them. Status and help desk requests use switchMap, so a newer click
 * drops an unfinished request. The six copy buttons share one helper that pairs the text with a
 * fixed message. Proceed finishes the host with a bundle built from the view's status params and
 * transaction JSON.
 */
package mvp

import androidx.core.os.bundleOf
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import payin.PayinRepository
import store.BankStore

/**
 * Runs the account-opening payment status page: asks the server how the payment ended, copies
 * the references shown, opens the help desk, goes back to adding funds, and on proceed leaves
 * the fund transfer host with the source, the status and the transaction.
 */
class PaymentStatusPresenter @Inject constructor(
    private val view: PaymentStatusView,
    private val repository: PayinRepository,
    private val navigator: BankStore
) {

    private val disposables = CompositeDisposable()

    fun attach() {
        // The view builds the encrypted request again on each click.
        view.getStatusClicks().switchMap { repository.status(view.buildEncryptedRequest()) }.subscribe(view::onUpdateState).addTo(disposables)
        view.getNeedHelpClicks().switchMap { repository.helpDesk() }.subscribe(view::onHelpDeskState).addTo(disposables)
        copy(view.getSuccessTxnRefCopyClicks(), REFERENCE_COPIED) { view.getSuccessTxnRef() }
        copy(view.getPendingRefCopyClicks(), REFERENCE_COPIED) { view.getPendingTxnRef() }
        copy(view.getFailedRefCopyClicks(), REFERENCE_COPIED) { view.getFailedTxnRef() }
        copy(view.getSuccessTxnIdCopyClicks(), TRANSACTION_COPIED) { view.getSuccessTxnId() }
        copy(view.getPendingTxnIdCopyClicks(), TRANSACTION_COPIED) { view.getPendingTxnId() }
        copy(view.getFailTxnIdCopyClicks(), TRANSACTION_COPIED) { view.getFailedTxnId() }
        // Both a retry after a failure and adding more funds go back to the funds home.
        Observable.merge(view.getTryAgainClicks(), view.getAddMoreFundClicks()).subscribe { navigator.home() }.addTo(disposables)
        view.getBackClicks().subscribe { navigator.goBack() }.addTo(disposables)
        view.getProceedClicks().subscribe {
            // Read at the click, so the params reflect what the page holds then.
            val params = view.getStatusParams()
            // The keys "source", "status" and "transaction" are what the host receives; the
            // transaction goes as a JSON string.
            navigator.finish(bundleOf("source" to params.source, "status" to params.status, "transaction" to view.getTransactionDetailJson()))
        }.addTo(disposables)
    }

    fun detach() = disposables.clear()

    /**
     * The text is a lambda, so the value shown at the click is copied rather than the one present
     * at attach.
     */
    private fun copy(clicks: Observable<Unit>, message: String, text: () -> String) {
        clicks.subscribe { view.onCopyRequested(text(), message) }.addTo(disposables)
    }

    companion object {
        /**
         * Shared by the success, pending and failed reference copies.
         */
        const val REFERENCE_COPIED = "Reference number copied"
        /**
         * Shared by the three transaction id copies.
         */
        const val TRANSACTION_COPIED = "Transaction id copied"
    }
}
