package hr

import ekyc.EkycRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers

/**
 * The older congratulations step: shows what the lead's first funding came to; skip tells the
 * server the lead skips funding, then shows the entries again.
 */
class CongratulationsPresenter @Inject constructor(
    private val view: JetFundTransferView,
    private val repository: EkycRepository
) {
    private val disposables = CompositeDisposable()

    fun attach() {
        repository.fundState().compose(RxSchedulers.toUiState()).subscribe(view::render).addTo(disposables)
        view.skipClicks()
            .switchMap { repository.skipFund().flatMap { repository.fundState() }.compose(RxSchedulers.toUiState()) }
            .subscribe(view::render).addTo(disposables)
    }

    fun detach() = disposables.clear()
}
