package peermvp

import com.calrirex.mobile.mutualfund.quote.details.MFQuoteDetailRepository
import io.reactivex.disposables.CompositeDisposable
import schedulers.RxSchedulers
import javax.inject.Inject

/** Loads the scheme's comparison figures and the funds of its category; Compare loads the figures of the fund picked last. */
class PeerComparisonPresenter @Inject constructor(
    private val view: PeerComparisonView,
    private val repository: MFQuoteDetailRepository
) {

    private val disposables = CompositeDisposable()

    fun start() {
        disposables.clear()
        disposables.add(
            view.observeActionEvents().withLatestFrom(view.observeItemSelections()) { _, selected -> selected.fund }
                .switchMap { repository.peer(it.isin).compose(RxSchedulers.toUiState()) }
                .subscribe { view.renderPeerUiModel(it) }
        )
        disposables.add(
            repository.forScheme(view.isin, repository::peers).compose(RxSchedulers.toUiState()).subscribe { view.renderUiModel(it) }
        )
    }

    fun detach() = disposables.clear()
}
