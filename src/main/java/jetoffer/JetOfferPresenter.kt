package jetoffer

import ekyc.EkycRepository
import fundmodels.FundTransferResponse
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers

/**
 * The older offer step: the offer is the brokerage plan of the highest slab, for the slab's amount.
 * The amount buttons add to the amount typed; submit books the amount for the offer's plan; the
 * payment check reads the lead's funding; once paid the funding step is submitted; skip skips it.
 */
class JetOfferPresenter @Inject constructor(
    private val view: JetOfferView,
    private val repository: EkycRepository
) {
    private val disposables = CompositeDisposable()

    fun loadOffer() {
        view.initEvents().switchMap { repository.fundState().map(::toOffer).compose(RxSchedulers.toUiState()) }
            .subscribe(view::showOfferUi).addTo(disposables)
        view.thousandClicks().subscribe { view.addAmount(1000) }.addTo(disposables)
        view.fiveThousandClicks().subscribe { view.addAmount(5000) }.addTo(disposables)
        view.tenThousandClicks().subscribe { view.addAmount(10000) }.addTo(disposables)
        view.submitClicks()
            .switchMap { repository.prepareFund(view.getAmountValue().toIntOrNull() ?: 0, view.getOfferCode()).compose(RxSchedulers.toUiState()) }
            .subscribe(view::showStatus).addTo(disposables)
        view.fundTransferClicks()
            .switchMap { repository.fundState().flatMapIterable { it.statusList.orEmpty() }.take(1).compose(RxSchedulers.toUiState()) }
            .subscribe(view::onPaymentResult).addTo(disposables)
        view.paymentCompletedEvents()
            .switchMap { repository.submitFunding().map { it.nextPage }.compose(RxSchedulers.toUiState()) }
            .subscribe(view::showStatus).addTo(disposables)
        view.skipClicks()
            .switchMap { repository.skipFund().map { it.message }.compose(RxSchedulers.toUiState()) }
            .subscribe(view::showStatus).addTo(disposables)
    }

    fun dispose() = disposables.clear()

    private fun toOffer(state: FundTransferResponse): OfferUiModel {
        val plan = state.schemeDetails.orEmpty().maxByOrNull { it.slabAmount?.toIntOrNull() ?: 0 }
        val open = state.statusList.isNullOrEmpty()
        return OfferUiModel(
            amount = plan?.slabAmount?.toIntOrNull() ?: 0,
            code = plan?.schemeId.orEmpty(),
            skipVisible = open,
            showAmountSection = open,
            showBanner = plan != null
        )
    }
}
