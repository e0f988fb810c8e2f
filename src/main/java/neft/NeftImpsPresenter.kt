package neft

import analytics.AnalyticsEvents
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import model.NeftUiModel
import payin.PayinRepository
import uistate.UiState

/**
 * Runs the trading NEFT/IMPS page: once the page has its request ready it loads the broker's
 * bank details, and the copy buttons copy the account number and the IFSC shown.
 */
class NeftImpsPresenter @Inject constructor(private val view: NeftImpsView, private val repository: PayinRepository) {

    private val disposables = CompositeDisposable()
    private var details: NeftUiModel? = null

    fun attach() {
        view.analyticsEvents.filter { it == AnalyticsEvents.ScreenLoaded }
            .switchMap { repository.neft(view.getTransferData()) }
            .subscribe {
                if (it is UiState.SuccessState) details = it.data
                view.onUiStateChanged(it)
            }.addTo(disposables)
        view.observeAccountCopyClicks().subscribe {
            details?.bankAccounts?.firstOrNull()?.let { account -> view.onCopyDetails(account.accountNumber, EKycNeftImpsPresenter.ACCOUNT_COPIED) }
        }.addTo(disposables)
        view.observeIfscCopyClicks().subscribe {
            details?.bankAccounts?.firstOrNull()?.let { account -> view.onCopyDetails(account.ifscCode, EKycNeftImpsPresenter.IFSC_COPIED) }
        }.addTo(disposables)
    }

    fun detach() = disposables.clear()
}
