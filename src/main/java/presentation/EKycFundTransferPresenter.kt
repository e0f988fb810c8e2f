/*
 * loadData wires the screen's streams to the repository and the navigator, and every subscription
 * goes into one CompositeDisposable that detach clears. Request streams use switchMap and read
 * their inputs from the view when each event arrives, so a newer event drops the answer to an
 * older one. Pick and tap streams call straight back into the view. The four navigation streams
 * each open a page with a bundle built from the event.
 */
package presentation

import androidx.core.os.bundleOf
import com.calrirex.ekycfundtransfer.activities.core.EKycFundTransferPages
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import neft.EKycNeftImpsView
import payin.PayinRepository
import store.BankStore
import uistate.UiState

/**
 * Runs the account-opening add-funds screen: loads the gateways' health, the client's pay-in
 * token, payment details and order, answers the screen's taps and picks, sends the payment, and
 * opens the page the payment continues on (NEFT details, the bank page, the checkout or the status).
 */
class EKycFundTransferPresenter @Inject constructor(
    private val view: AmountFormats,
    private val repository: PayinRepository,
    private val navigator: BankStore,
    private val gson: Gson
) {

    private val disposables = CompositeDisposable()

    fun loadData() {
        watch(repository.gateways(), view::onGatewayConfigLoaded)
        // Each token request builds the payment info from the view afresh, so it uses whatever the
        // screen holds at that moment.
        view.observeRequestToken().switchMap { repository.token(view.buildPaymentInfo()) }.subscribe(view::onVpaConfigLoaded).addTo(disposables)
        view.observeLoadPaymentDetails().switchMap { repository.paymentDetails(view.getVpaDetails()) }
            .subscribe { details ->
                view.onPaymentDetailsLoaded(details)
                // The order load starts only after a successful payment-details state, and its
                // states go to onVpaResult. Loading and error states stop at
                // onPaymentDetailsLoaded.
                if (details is UiState.SuccessState) watch(repository.order(view.buildPaymentInfo()), view::onVpaResult)
            }.addTo(disposables)
        view.observeVerifyClicks().switchMap { repository.verifyVpa(view.getUpiVpa()) }.subscribe(view::onUpiVerified).addTo(disposables)
        view.observeSubmitPayment().switchMap { repository.initiate(view.buildPaymentRequest()) }.subscribe(view::onUpiPaymentResult).addTo(disposables)
        view.observeAmountSelected().subscribe { view.adjustAmount(it.amount) }.addTo(disposables)
        view.observeLastAddedClicks().subscribe { view.restoreAmount() }.addTo(disposables)
        // The container tap carries no data, so the view supplies the last transaction itself.
        view.observeLastContainerClicks().subscribe { view.onLastTransactionSelected(view.getLastTransaction()) }.addTo(disposables)
        view.observeUpiPlatformSelected().subscribe { view.onUpiAppSelected(it.platform, it.isOtherUpi) }.addTo(disposables)
        view.observeBankSelected().subscribe { view.onUpiBankSelected(it.bank) }.addTo(disposables)
        view.observeNetBankingSelected().subscribe { view.onNetBankingSelected(it.bank) }.addTo(disposables)
        view.observeNeftClicks().subscribe {
            val request = view.buildNeftRequest()
            // The bank data goes under the key that EKycNeftImpsView names, and the request's
            // source goes alongside it.
            navigator.open(EKycFundTransferPages.NEFT, bundleOf(EKycNeftImpsView.bankDataKey() to request.bankJson, "source" to request.source))
        }.addTo(disposables)
        view.observeOpenWebPayment().subscribe {
            navigator.open(EKycFundTransferPages.WEB, bundleOf("parameter" to it.data, "source" to it.source))
        }.addTo(disposables)
        view.observeRedirectWithParams().subscribe {
            navigator.open(EKycFundTransferPages.CHECKOUT, bundleOf("parameterdata" to it.params, "source" to it.source))
        }.addTo(disposables)
        view.observeUpiIntentResult().subscribe {
            // The UPI app's response is serialized to JSON with gson, because the bundle carries
            // it as a string.
            navigator.open(EKycFundTransferPages.STATUS,
                bundleOf("responseData" to gson.toJson(it.response), "IsFromBillDesk" to false, "source" to it.source))
        }.addTo(disposables)
    }

    /**
     * clear disposes every subscription but leaves the composite usable, so loadData can subscribe
     * again after detach.
     */
    fun detach() = disposables.clear()

    /**
     * Subscribes to a stream of states, and the subscription lasts until detach.
     */
    private fun <T> watch(states: Observable<UiState<T>>, show: (UiState<T>) -> Unit) {
        states.subscribe(show).addTo(disposables)
    }
}
