package addfundui

import ekyc.EkycRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers
import screen.ScreenNavigator
import uistate.UiState

/**
 * The funding step. The suggested amounts, brokerage plans and what was done so far load each time
 * the step shows; a tapped amount adds to the field. Add fund checks the amount here and on the server, prepares the
 * transfer with the plan of its slab, and opens its payment order. A lead who paid goes on with
 * Proceed; one who skips goes on at once. The next step is the one the server names.
 */
class AddFundPresenter @Inject constructor(
    private val view: AddFundView,
    private val repository: EkycRepository,
    private val navigator: ScreenNavigator
) {
    private val disposables = CompositeDisposable()

    fun start() {
        Observable.merge(
            view.observeChipSelections().filter { it !is AddFundUiEvent.ChipSelected }.map { Unit },
            view.observeChipsRetries().map { Unit }
        ).switchMap { repository.fundState().compose(RxSchedulers.toUiState()) }
            .subscribe(view::onFundChipsLoaded).addTo(disposables)
        view.observeChipSelections().ofType(AddFundUiEvent.ChipSelected::class.java)
            .subscribe { view.onAmountEntered(it.amount) }.addTo(disposables)
        view.observeSubmitClicks().subscribe { view.validateAmount() }.addTo(disposables)
        view.observeAmountErrors().switchMap { repository.validateFund(view.getEnteredAmount()).compose(RxSchedulers.toUiState()) }
            .subscribe(view::onAmountValidated).addTo(disposables)
        view.observeFundsLoaded().switchMap {
            val amount = view.getEnteredAmount()
            repository.prepareFund(amount, view.findSlabForAmount(amount.toString()).schemeId).compose(RxSchedulers.toUiState())
        }.subscribe(view::onSubmitResult).addTo(disposables)
        view.observeAmountConfirmed().switchMap { repository.fundTransaction().compose(RxSchedulers.toUiState()) }
            .subscribe { state ->
                state.onSuccess(view::onFundDetailsReceived)
                state.onError { view.onBrokerageResult(UiState.ErrorState(it)) }
            }.addTo(disposables)
        view.observeBrokerageRequests().switchMap { repository.openFundOrder(view.buildBrokerageDetails()).compose(RxSchedulers.toUiState()) }
            .subscribe(view::onBrokerageResult).addTo(disposables)
        view.observeMessageLabelClicks().subscribe { view.showBrokerageSheet() }.addTo(disposables)
        view.observeSkipClicks().map { Unit }.mergeWith(view.observeSkipConfirms().map { Unit })
            .switchMap { repository.skipFund().compose(RxSchedulers.toUiState()) }
            .subscribe { state ->
                view.onSkipResult(state)
                state.onSuccess { if (it.status == "1") navigator.navigateTo(it.nextPage, false) }
            }.addTo(disposables)
        view.observeProceedClicks().switchMap { repository.submitFunding().map { it.nextPage }.compose(RxSchedulers.toUiState()) }
            .subscribe { state ->
                state.onError { view.onChipsStatusResult(UiState.ErrorState(it)) }
                state.onSuccess { navigator.navigateTo(it, false) }
            }.addTo(disposables)
    }

    fun detach() = disposables.clear()
}
