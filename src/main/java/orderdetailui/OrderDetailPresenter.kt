package orderdetailui

import com.calrirex.mobile.mutualfunddomain.MfRepository
import io.reactivex.disposables.CompositeDisposable
import schedulers.RxSchedulers
import javax.inject.Inject
import javax.inject.Named

/**
 * An order's details page's presenter: loads the order [orderId]; a cancel, once confirmed, cancels it;
 * pay now, once the customer is found valid, pays it from the ledger. The server's answer shows in a
 * message, and the order loads again when the message is closed.
 */
class OrderDetailPresenter @Inject constructor(
    private val view: OrderDetailsView,
    private val repository: MfRepository,
    @Named(ORDER_ID) private val orderId: String
) {

    private val disposables = CompositeDisposable()

    fun onCreate() {
        disposables.clear()
        load()
        disposables.add(view.getCancelClicks().subscribe { view.showCancelConfirmation() })
        disposables.add(
            view.getCancelConfirmations().switchMap { repository.cancelOrder(orderId).compose(RxSchedulers.toUiState()) }
                .subscribe { view.showActionMessage(it) }
        )
        disposables.add(view.getPayNowClicks().subscribe { view.onActionConfirmed() })
        disposables.add(
            view.getActionConfirmations().switchMap { repository.payOrder(orderId).compose(RxSchedulers.toUiState()) }
                .subscribe { view.showActionMessage(it) }
        )
        disposables.add(view.getDialogMessageDismisses().subscribe { load() })
    }

    private fun load() {
        disposables.add(repository.orderDetail(orderId).compose(RxSchedulers.toUiState()).subscribe { view.updateStatus(it) })
    }

    fun onDestroy() = disposables.clear()

    companion object {
        const val ORDER_ID = "orderId"
    }
}
