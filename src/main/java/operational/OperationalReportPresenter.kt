package operational

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Inject
import rx.toUiState
import user.UserManager

/**
 * The operational reports' agreement: whether the client has consented (the box shows until then),
 * and the consent recorded once the box is ticked.
 */
class OperationalReportPresenter @Inject constructor(
    private val view: OperationalReportPagerView,
    private val api: OperationalReportsApi,
    private val userManager: UserManager
) {
    private val disposables = CompositeDisposable()

    fun resetSelection() {
        disposables.clear()
        api.consent(userManager.clientCode()).map { it.accepted }.toUiState().subscribe(view::onConsentState).addTo(disposables)
        view.agreementChanges.skipInitialValue().filter { it }
            .switchMap { api.giveConsent(userManager.clientCode()).map { it.message }.toUiState() }
            .subscribe(view::onPrimaryState).addTo(disposables)
    }

    fun release() = disposables.clear()
}
