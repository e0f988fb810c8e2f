/*
 * loadData subscribes every stream into one CompositeDisposable, and detach clears it. The
 * gateways load once right away. The customer, user-details and state loads each wait for their
 * own screen event, and their inputs are built from the view when that event arrives. Picks and
 * taps call straight back into the view. Four events open the next page with a bundle built from
 * the event.
 */
package presentation

import androidx.core.os.bundleOf
import com.calrirex.fundtransfer.FundTransferPages
import com.calrirex.mobile.core.PageNavigator
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import neft.NeftImpsView
import payin.PayinRepository

/**
 * Runs the trading app's add-funds screen: loads the gateways' health, then the customer, a
 * pay-in order and the client's add-funds details, each step once the screen has the last one;
 * answers the screen's taps and picks, sends the payment, and opens the page the payment
 * continues on (NEFT details, the bank page, the checkout or the status).
 */
class FundTransferPresenter @Inject constructor(
    private val view: FundTransferView,
    private val repository: PayinRepository,
    private val navigator: PageNavigator,
    private val gson: Gson
) {

    private val disposables = CompositeDisposable()

    fun loadData() {
        // No trigger stream is used here, so the gateways are asked for once per loadData call.
        repository.gateways().subscribe(view::onGatewayResult).addTo(disposables)
        // With switchMap, if the event comes again before the answer, only the newer request's
        // result reaches the view.
        view.gatewayEvents().switchMap { repository.customer(view.buildPaymentParams()) }.subscribe(view::onCustomerResult).addTo(disposables)
        view.upiStatusEvents().switchMap { repository.userDetails(view.getUserDetails()) }.subscribe(view::onUserDetailsResult).addTo(disposables)
        view.fundTransferEvents().switchMap { repository.fundTransferState(view.getVerifyRequest()) }.subscribe(view::onStateResult).addTo(disposables)
        view.verifyButtonClicks().switchMap { repository.verifyVpa(view.getUpiVpa()) }.subscribe(view::onVpaVerifyResult).addTo(disposables)
        view.paymentInitiateEvents().switchMap { repository.initiate(view.buildUpiRequest()) }.subscribe(view::onPaymentResponse).addTo(disposables)
        // The tap carries no amount. The view restores the amount itself.
        view.lastAddedClicks().subscribe { view.restoreAmount() }.addTo(disposables)
        view.lastTransactionClicks().subscribe { view.onLastTransactionSelected(view.getLastTransaction()) }.addTo(disposables)
        view.upiVpaEvents().subscribe { view.addAmount(it.amount) }.addTo(disposables)
        view.verifyUpiEvents().subscribe { view.onUpiPlatformSelected(it.platform, it.verifyingUpi) }.addTo(disposables)
        view.upiSubmitEvents().subscribe { view.onUpiBankSelected(it.bank) }.addTo(disposables)
        view.bankSelectEvents().subscribe { view.onNetBankingSelected(it.bank) }.addTo(disposables)
        view.neftClicks().subscribe {
            val request = view.buildNeftRequest()
            // The bank data goes under the key that NeftImpsView names, together with the
            // request's source.
            navigator.open(FundTransferPages.NEFT, bundleOf(NeftImpsView.bankDataKey() to request.bankJson, "source" to request.source))
        }.addTo(disposables)
        view.upiBankClicks().subscribe {
            navigator.open(FundTransferPages.WEB, bundleOf("parameter" to it.data, "source" to it.source))
        }.addTo(disposables)
        view.upiPaymentEvents().subscribe {
            navigator.open(FundTransferPages.CHECKOUT, bundleOf("parameterdata" to it.data, "source" to it.source))
        }.addTo(disposables)
        view.amountChangeEvents().subscribe {
            // The event's data is serialized to JSON with gson, because the status page takes it
            // as a string in the bundle.
            navigator.open(FundTransferPages.STATUS,
                bundleOf("responseData" to gson.toJson(it.data), "IsFromBillDesk" to false, "source" to it.source))
        }.addTo(disposables)
    }

    /**
     * Clearing disposes every subscription but keeps the composite reusable, so loadData can run
     * again.
     */
    fun detach() = disposables.clear()
}
