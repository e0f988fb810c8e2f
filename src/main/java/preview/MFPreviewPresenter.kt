package preview

import com.calrirex.mobile.mutualfund.transactions.PreviewInput
import com.calrirex.mobile.mutualfunddomain.MfRepository
import com.calrirex.mobile.mutualfunddomain.MfTransactionRepository
import io.reactivex.disposables.CompositeDisposable
import order.OrderResult
import ordernavigation.MFOrderNavigator
import schedulers.RxSchedulers
import uistate.UiState
import javax.inject.Inject

/**
 * The order preview's presenter: shows the order [input] to confirm and places it when the customer
 * submits. A placed order goes to the page as placed (its result, or the order book for one placed on
 * the customer's behalf); one that waits for its payment shows as taken, to be paid from the order book.
 */
class MFPreviewPresenter @Inject constructor(
    private val view: MFPreviewView,
    private val input: PreviewInput,
    private val repository: MfRepository,
    private val transactions: MfTransactionRepository,
    private val orderNavigator: MFOrderNavigator
) {

    private val disposables = CompositeDisposable()

    fun attach() {
        view.showPreview(input)
        disposables.add(
            view.observeSubmitClicks()
                .switchMap { (input.redeem?.let { transactions.placeRedeem(input, it) } ?: repository.placeOrder(input)).compose(RxSchedulers.toUiState()) }
                .subscribe { state ->
                    if (state is UiState.SuccessState && !state.data.requiresAction) {
                        view.renderRouteState(UiState.SuccessState(OrderResult(state.data.orderId)))
                    } else {
                        view.renderResponseState(state)
                    }
                }
        )
        disposables.add(view.observeCancelEvents().subscribe { view.onOrderPlaced(OrderResult(it.orderId)) })
        disposables.add(view.observeEditEvents().subscribe { orderNavigator.navigateToMFOrderBook() })
    }

    fun detach() = disposables.clear()
}
