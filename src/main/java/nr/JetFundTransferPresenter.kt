package nr

import ekyc.EkycRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers
import screen.ScreenNavigator
import transfer.FundTransferEvent
import transfer.SchemeDetailTexts
import uistate.UiState

/**
 * The older funding step, on the current funding calls. The plans and what was done so far load
 * first; Add funds checks the amount and opens the scheme sheet of its plan; the sheet's amount is
 * checked on the server and, once accepted, the transfer is prepared with that plan and the state
 * read again. A paid transfer ends the step; skip skips it; Next and the arrows go to the steps the
 * server names.
 */
class JetFundTransferPresenter @Inject constructor(
    private val view: JetFundTransferView,
    private val repository: EkycRepository,
    private val navigator: ScreenNavigator
) {
    private val disposables = CompositeDisposable()

    fun attachView() {
        view.observeInitEvents().switchMap { state() }.subscribe(view::showSchemeList).addTo(disposables)
        view.observeStatusRefresh().subscribe {
            val next = view.getNextPage()
            view.showHeaderDetails(UiState.SuccessState(next to next.isNotEmpty()))
        }.addTo(disposables)
        view.observeAddFundClicks().subscribe { view.validateAmount() }.addTo(disposables)
        view.observeViewSchemeDetails().subscribe {
            val scheme = view.findSchemeForAmount(view.getAmountValue().toString())
            view.showSchemeDetailsDialog(FundTransferEvent.OfferDialogData(scheme.offerDetails.firstOrNull(), scheme.schemeBenefits.firstOrNull()))
        }.addTo(disposables)
        view.observeOfferDialogRequests().subscribe(view::showSchemeDetailsDialog).addTo(disposables)
        view.observeDialogDismissed().subscribe(view::setPrefilledAmount).addTo(disposables)
        view.observeAmountEntered().switchMap { repository.validateFund(it.amount.toIntOrNull() ?: 0).compose(RxSchedulers.toUiState()) }
            .subscribe(view::showHeaderTitle).addTo(disposables)
        view.observeProceedClicks().switchMap {
            val amount = view.getAmountValue()
            repository.prepareFund(amount, view.findSchemeForAmount(amount.toString()).schemeId)
                .flatMap { repository.fundState() }.map(::toResponse).compose(RxSchedulers.toUiState())
        }.subscribe(view::showTransferResponse).addTo(disposables)
        view.observeSuccessEvents().switchMap { repository.submitFunding().map { it.nextPage }.compose(RxSchedulers.toUiState()) }
            .subscribe { state ->
                view.showStatusMessage(state)
                state.onSuccess(::goTo)
            }.addTo(disposables)
        view.observeSkipClicks().switchMap {
            repository.skipFund().flatMap {
                if (it.status == "1") Observable.just(it.nextPage) else Observable.error(IllegalStateException(it.message))
            }.compose(RxSchedulers.toUiState())
        }.subscribe { state ->
            view.showStatusMessage(state)
            state.onSuccess(::goTo)
        }.addTo(disposables)
        Observable.merge(view.observeNextClicks(), view.observeSkipEvents().map { Unit }, view.observeArrowForwardClicks())
            .subscribe { goTo(view.getNextPage()) }.addTo(disposables)
        view.observeArrowBackClicks().subscribe(::goTo).addTo(disposables)
    }

    fun detachView() = disposables.clear()

    private fun state() = repository.fundState().map(::toResponse).compose(RxSchedulers.toUiState())

    private fun goTo(page: String) {
        if (page.isNotEmpty()) navigator.navigateTo(page, false)
    }

    /** The current funding state as the older step reads it: a plan's sheet shows its name, its slab and its brokerage. */
    private fun toResponse(state: fundmodels.FundTransferResponse) = FundTransferResponse(
        state.schemeDetails?.map {
            SchemeDetail(
                it.schemeId, it.schemeName, it.slabAmount,
                listOf(
                    SchemeDetailTexts(
                        baseDetailsModel = it.schemeName, joint = null, investmentDetailsModel = it.slabAmount,
                        investorsDetailsModel = null, NRIHandlesModel = null, advisorsDetailsModel = null, anyOtherModel = it.brokerage
                    )
                ),
                emptyList()
            )
        },
        state.statusList,
        // Funding is step 4 of the 5 the progress bar counts, as the current funding step shows it.
        listOf(StepStatus(4, 5))
    )
}
