/*
 * Wires each JetAddSchemeView stream to one repository call through switchMap and delivers the
 * wrapped UiState to a matching view callback, so a newer event cancels a request still running
 * from the same stream. Purely local clicks call view commands directly. The private
 * accountRequests subject is the only shared state: a recorded cheque with status "1" pushes into
 * it, and, merged with payment retries, it loads account details that end in setTransactionDetail.
 * initScreen must run before events matter, and detach drops every subscription.
 */
package schemeui

import ekyc.EkycRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import navigation.JetNavigator
import schedulers.RxSchedulers
import uistate.UiState
import usermanager.UserManager2

/**
 * The funding step with plans. The payment so far, the plans and their tariffs load first; a plan
 * chosen loads its amount and tariffs, and the brokerage link its charges. Proceed keeps the plan
 * (a broker's with its sub-broker and trader), then pays online (the payment page opens) or records
 * a cheque, which goes for approval. A paid plan is added to the account with the details the
 * server prepared; paying later skips the step.
 */
class SchemePresenter @Inject constructor(
    private val view: JetAddSchemeView,
    private val repository: EkycRepository,
    private val userManager: UserManager2,
    private val navigator: JetNavigator
) {
    /**
     * Holds every subscription made in initScreen so that detach can drop them together.
     */
    private val disposables = CompositeDisposable()

    fun initScreen() {
        view.observeInit().switchMap { repository.schemeState().compose(RxSchedulers.toUiState()) }
            .subscribe(view::onPaymentInfoResult).addTo(disposables)
        view.viewClicks().switchMap { repository.schemeState().compose(RxSchedulers.toUiState()) }
            .subscribe(view::onPaymentRetry).addTo(disposables)
        // Brokerage taps from a non-broker are dropped, so no margin lists load.
        view.observeBrokerage().filter { userManager.isBroker() }
            .switchMap { repository.schemeMargin().compose(RxSchedulers.toUiState()) }
            .subscribe(view::onMarginLoaded).addTo(disposables)
        // An AmountChanged with an empty code is ignored rather than asking for the brokerage of
        // no plan.
        view.observeAmountChanged().filter { it.code.isNotEmpty() }
            .switchMap { repository.schemeBrokerage(it.code).compose(RxSchedulers.toUiState()) }
            .subscribe(view::onBrokerageLoaded).addTo(disposables)
        // With no plan selected, the request goes out with an empty code.
        view.observeBrokerageClick().switchMap { repository.schemeBrokerage(view.getSelectedScheme()?.code.orEmpty()).compose(RxSchedulers.toUiState()) }
            .subscribe(view::onBrokerageDetails).addTo(disposables)
        view.observeDpChange().subscribe(view::onSchemeItemsUpdated).addTo(disposables)
        view.onlineClicks().subscribe { view.updateOnlineVisibility() }.addTo(disposables)
        view.observeChequeClicks().subscribe { view.updateChequeFields() }.addTo(disposables)
        view.getProceedClicks().subscribe { view.onProceedClicked() }.addTo(disposables)

        view.observeSubmitCheque().switchMap {
            repository.selectScheme(view.getSelectedScheme()?.code.orEmpty(), it.amount, it.dpTariff).compose(RxSchedulers.toUiState())
        }.subscribe(view::onBankVerified).addTo(disposables)
        // Unlike the cheque path, the amount and DP tariff come from the view's current fields,
        // together with the chosen sub-broker and trader.
        view.observeBrokerSelected().switchMap {
            repository.selectScheme(view.getSelectedScheme()?.code.orEmpty(), view.getEnteredAmount(), view.getDpTariffText(), it.subBroker, it.trader)
                .compose(RxSchedulers.toUiState())
        }.subscribe(view::onBankVerified).addTo(disposables)
        view.observeSubmitOnline().switchMap {
            repository.paySchemeOnline(view.getSelectedScheme()?.code.orEmpty(), it.amount, it.sourceCode).compose(RxSchedulers.toUiState())
        }.subscribe(view::onSchemeDetails).addTo(disposables)

        view.observeApprovalResult().switchMap { repository.recordCheque(it.chequeNumber, it.chequeDate, it.amount).compose(RxSchedulers.toUiState()) }
            .subscribe { state ->
                view.onBankError(state)
                // Only status "1" (the pair's first value) asks for account details; any other
                // status is only shown through onBankError.
                state.onSuccess { if (it.first == "1") accountRequests.onNext(Unit) }
            }.addTo(disposables)
        // Submitting and retaking a cheque share one approval request; the segment, and Retake's
        // status, are not sent.
        Observable.merge(
            view.observeChequeSubmit().map { Triple(it.chequeNumber, it.chequeDate, it.amount) },
            view.observeRetake().map { Triple(it.chequeNumber, it.chequeDate, it.amount) }
        ).switchMap { repository.chequeApproval(it.first, it.second, it.third).compose(RxSchedulers.toUiState()) }
            .subscribe(view::onApprovalResult).addTo(disposables)

        // Retries and recorded cheques both reload the account; errors go to onBankError as an
        // ErrorState, and success goes to setTransactionDetail.
        Observable.merge(view.observePaymentRetry().map { Unit }, accountRequests)
            .switchMap { repository.schemeAccount().compose(RxSchedulers.toUiState()) }
            .subscribe { state ->
                state.onSuccess(view::setTransactionDetail)
                state.onError { view.onBankError(UiState.ErrorState(it)) }
            }.addTo(disposables)
        // The add request is built by the view when AccountInfoLoaded arrives.
        view.observeAccountInfoLoaded().switchMap { repository.addScheme(view.buildSchemeRequest()).compose(RxSchedulers.toUiState()) }
            .subscribe(view::onSchemeAdded).addTo(disposables)

        // The skip result is reduced to a status and message pair before it reaches
        // onOnlineAmountResult.
        view.observeNoPaymentAction().switchMap {
            repository.skipFund().map { it.status to it.message }.compose(RxSchedulers.toUiState())
        }.subscribe(view::onOnlineAmountResult).addTo(disposables)
        view.observeOnlineClick().subscribe { navigator.openNextStep() }.addTo(disposables)

        Observable.merge(view.observeUploadClicks(), view.observeRetakeClicks()).subscribe { view.showUploadSheet() }.addTo(disposables)
        view.observeDeleteClicks().subscribe { view.showExitDialog() }.addTo(disposables)
        Observable.merge(view.observeUploadDelete().map { it.dob }, view.observeUploadSheetDone().map { it.dob })
            .subscribe(view::setDob).addTo(disposables)
        view.observeDobCancel().subscribe { view.onCloseSheet() }.addTo(disposables)
    }

    /** A recorded cheque or a paid online payment asks for the account details the plan is added with. */
    private val accountRequests = io.reactivex.subjects.PublishSubject.create<Unit>()

    /**
     * clear, unlike dispose, leaves the container usable, so initScreen can subscribe again after
     * detach.
     */
    fun detach() = disposables.clear()
}
