/*
 * Shows the transaction preview at once on attach, then places the order on each submit tap. The
 * view gets the resulting states, with the order id on success. detach clears the subscriptions.
 */
package switchpreview

import com.calrirex.mobile.mutualfund.transactions.PreviewInput
import com.calrirex.mobile.mutualfunddomain.MfTransactionRepository
import io.reactivex.disposables.CompositeDisposable
import order.OrderResult
import schedulers.RxSchedulers
import javax.inject.Inject

/** The switch/STP/SWP preview's presenter: shows the order [input] to confirm and places it when the customer submits. */
class SwitchStpPresenter @Inject constructor(
    private val view: SwitchStpView,
    private val input: PreviewInput,
    private val repository: MfTransactionRepository
) {

    private val disposables = CompositeDisposable()

    fun attach() {
        // The preview is shown before clicks are subscribed, so it is on screen before any submit
        // can act.
        view.showPreview(input)
        disposables.add(
            view.observeSubmitClicks()
                .switchMap { repository.placeTransfer(input).map { OrderResult(it.orderId) }.compose(RxSchedulers.toUiState()) }
                .subscribe { view.renderRouteState(it) }
        )
    }

    fun detach() = disposables.clear()
}
