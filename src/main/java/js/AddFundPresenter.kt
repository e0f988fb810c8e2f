package js

import ekyc.EkycRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers

/**
 * The add-funds sheet: the suggested amounts load first and a tapped one adds to the amount.
 * Proceed checks the amount at the server; a passed amount fetches the client's profile, with
 * which the sheet opens the fund transfer.
 */
class AddFundPresenter @Inject constructor(
    private val view: AddFundView,
    private val repository: EkycRepository
) {
    private val disposables = CompositeDisposable()

    fun loadData() {
        repository.fundChips().compose(RxSchedulers.toUiState()).subscribe(view::renderChips).addTo(disposables)
        view.observeChipEvents().subscribe { view.onAmountChanged(it.amount) }.addTo(disposables)
        view.proceedClicks().switchMap { repository.validateFund(view.getAmountValue()).compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderFundError).addTo(disposables)
        view.observeFetchEvents().switchMap { repository.clientProfile().compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderProfile).addTo(disposables)
    }

    fun clearSubscriptions() = disposables.clear()
}
