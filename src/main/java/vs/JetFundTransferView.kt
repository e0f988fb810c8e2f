package vs

import ekyc.EkycRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers

/**
 * The congratulations page: the new account's state loads first (first funds still to add, the
 * referral offer); a tap on the offer makes the client's referral code at the server.
 */
class JetFundTransferView @Inject constructor(
    private val view: FundTransferResponse,
    private val repository: EkycRepository
) {
    private val disposables = CompositeDisposable()

    fun attach() {
        repository.congratulation().compose(RxSchedulers.toUiState()).subscribe(view::renderUiModel).addTo(disposables)
        view.observeClientCode().switchMap { repository.joinReferral(it).compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderReferralState).addTo(disposables)
    }

    fun detach() = disposables.clear()
}
