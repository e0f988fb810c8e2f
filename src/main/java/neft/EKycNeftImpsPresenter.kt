package neft

import analytics.AnalyticsEvents
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import model.NeftUiModel
import payin.PayinRepository
import uistate.UiState

/**
 * Runs the account-opening NEFT/IMPS page: once the page has its request ready it loads the
 * broker's bank details, and the copy buttons copy the account number and the IFSC shown.
 */
class EKycNeftImpsPresenter @Inject constructor(
    private val view: EKycNeftImpsView,
    private val repository: PayinRepository
) {

    private val disposables = CompositeDisposable()
    private var details: NeftUiModel? = null

    fun attach() {
        view.analyticsEvents.filter { it == AnalyticsEvents.ScreenLoaded }
            .switchMap { repository.neft(view.getNeftDetails()) }
            .subscribe {
                if (it is UiState.SuccessState) details = it.data
                view.render(it)
            }.addTo(disposables)
        view.observeAccountCopy().subscribe {
            details?.bankAccounts?.firstOrNull()?.let { account -> view.onCopyRequested(account.accountNumber, ACCOUNT_COPIED) }
        }.addTo(disposables)
        view.observeIfscCopy().subscribe {
            details?.bankAccounts?.firstOrNull()?.let { account -> view.onCopyRequested(account.ifscCode, IFSC_COPIED) }
        }.addTo(disposables)
    }

    fun detach() = disposables.clear()

    companion object {
        const val ACCOUNT_COPIED = "Account number copied"
        const val IFSC_COPIED = "IFSC copied"
    }
}
